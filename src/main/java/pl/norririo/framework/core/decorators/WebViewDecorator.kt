/*
 * Wraps an HTML fragment in a complete UTF-8 page with a device-width viewport and the style text,
 * which subclasses extend through super.style.
 */
package pl.norririo.framework.core.decorators

open class WebViewDecorator {

    protected open val style: String =
        "body{margin:8px;word-wrap:break-word;}img,iframe,video{max-width:100%;height:auto;}"

    fun decorate(content: String): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>$style</style></head><body>$content</body></html>"
}
