/*
 * Web view client that shows an error view when a host lookup fails and decides which links stay
 * inside the web view. It keeps the configured page and a fixed privacy-policy address in place,
 * and hands other http links to the external browser. Both API overloads are implemented.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.android_utils_library.removeHTTPandHTTPS

class TreespotWebViewClient(
        private val errorView: View?,
        private val url: String
) : WebViewClient() {

    /**
     * Older-API callback; only host lookup failures are handled, and all other error codes are
     * ignored.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            when (errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> {
                    errorView?.visibility = View.VISIBLE
                }
            }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The error code is read only on API 23 and above, so on older devices this overload does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (error?.errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> {
                    errorView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        println("Loading request with url ${request.url}")
        return when {
            // Both sides are compared with the scheme removed, so the http and https forms of the
            // configured page stay in the web view.
            request.url.toString().removeHTTPandHTTPS() == url.removeHTTPandHTTPS() -> {
                false
            }
            request.url.toString().removeHTTPandHTTPS() == "http://privacy-policy.example/policy".removeHTTPandHTTPS() -> {
                false
            }
            // Returning true stops the web view from loading the link after it has been passed to
            // the browser.
            request.url.toString().contains("http") -> {
                view?.context?.openBrowser(request.url.toString())
                true
            }
            else -> {
                // Links without "http", such as custom schemes, get the default handling.
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    /**
     * Unlike the request overload, this string overload has no privacy-policy exception, so that
     * address opens externally here.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return when {
            url?.removeHTTPandHTTPS() == this.url.removeHTTPandHTTPS() -> {
                false
            }
            url?.contains("http") == true -> {
                view?.context?.openBrowser(url)
                true
            }
            else -> {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

}
