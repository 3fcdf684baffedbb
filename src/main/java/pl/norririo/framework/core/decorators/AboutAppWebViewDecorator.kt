package pl.norririo.framework.core.decorators

/**
 * For the about-the-app page: a transparent page with centred text, so the screen's own
 * background shows behind it.
 */
class AboutAppWebViewDecorator : WebViewDecorator() {

    override val style: String =
        super.style + "html,body{background:transparent;}body{text-align:center;}"
}
