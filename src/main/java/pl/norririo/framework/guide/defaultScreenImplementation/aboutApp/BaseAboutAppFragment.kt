/*
 * Shows an about-application screen built on the shared web view fragment, with its own layout,
 * web view id and decorator. After the base view setup, it shows or hides a version line taken
 * from the fragment arguments and styles the web view.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.aboutApp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getVersion
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment

open class BaseAboutAppFragment : WebViewBaseFragment() {

    open val title by lazy { getString(R.string.about_application) }
    override val webViewResourceId = R.id.app_web_view
    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()
    override val layoutId = R.layout.base_about_app_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the views looked up below already exist.
        super.onViewCreated(view, savedInstanceState)
        val version = arguments?.getVersion()
        // A null or empty version hides the row instead of showing the label with nothing after
        // it.
        val versionString = if (version != null && version.isNotEmpty()) {
            "${getString(R.string.application_version)} $version"
        } else {
            null
        }
        if (versionString != null) {
            // The row is optional in the layout, so each lookup is null-safe.
            view.findViewById<TextView?>(R.id.app_version)?.visibility = View.VISIBLE
            view.findViewById<TextView?>(R.id.app_version)?.text = versionString
        } else {
            view.findViewById<TextView?>(R.id.app_version)?.visibility = View.GONE
        }
        // A transparent background lets the layout behind show through the page.
        requireView().findViewById<WebView>(R.id.app_web_view).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.app_web_view).overScrollMode = View.OVER_SCROLL_NEVER
    }
}
