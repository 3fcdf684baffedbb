/*
 * Appends a transparent page background and centered text to the base style.
 */
package pl.norririo.framework.core.decorators

class AboutAppWebViewDecorator : WebViewDecorator() {

    override val style: String =
        super.style + "html,body{background:transparent;}body{text-align:center;}"
}
