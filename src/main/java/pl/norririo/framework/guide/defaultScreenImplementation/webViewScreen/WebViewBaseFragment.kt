/*
 * Shows either a stored page, looked up by slug, or a web address in a WebView. The target comes
 * from the fragment arguments and from later bundles. A slug takes precedence over a URL. Pages
 * load through the view model, are decorated into HTML and rendered on the main thread. A failed
 * load shows the error view. Subclasses can swap the layout, view ids and decorator, but the
 * layout must contain both views.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.library.android_utils_library.getURL

open class WebViewBaseFragment : AbstractPostFragment() {

    open val layoutId: Int = R.layout.web_view_base_fragment_layout
    open val webViewResourceId: Int = R.id.web_view

    open val errorViewResourceId: Int = R.id.web_view_error
    open val defaultDecorator: WebViewDecorator = WebViewDecorator()

    protected val viewModel: WebViewScreenViewModel by lazy {
        ViewModelProvider(this).get(WebViewScreenViewModel::class.java)
    }

    private var pageSubscription: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because show needs the view hierarchy to exist.
        arguments?.let { show(it) }
    }

    override fun onNewIntentArrived(bundle: Bundle) {
        // Bundles that arrive before the view exists are not shown, since show relies on
        // requireView.
        if (view != null) show(bundle)
    }

    private fun show(bundle: Bundle) {
        val slug = bundle.getSlug()
        val url = bundle.getURL()
        when {
            slug != null -> showPage(slug)
            url.isNotEmpty() -> {
                errorView()?.visibility = View.GONE
                webView().webViewClient = TreespotWebViewClient(errorView(), url)
                webView().loadUrl(url)
            }
        }
    }

    private fun showPage(slug: String) {
        val pages = viewModel.loadPageBySlug(slug)
        // Only one page load is subscribed at a time: while the previous one is still live, this
        // returns without subscribing.
        if (pageSubscription?.isDisposed == false) return
        pageSubscription = pages
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> render(page) }, { errorView()?.visibility = View.VISIBLE })
            .also { compositeDisposable.add(it) }
    }

    private fun render(page: Page) {
        // The page may arrive after the view is destroyed, in which case nothing is drawn.
        val webView = view?.findViewById<WebView>(webViewResourceId) ?: return
        errorView()?.visibility = View.GONE
        webView.webViewClient = TreespotWebViewClient(errorView(), "")
        // The page's stored content is loaded as HTML with no base URL.
        webView.loadDataWithBaseURL(null, defaultDecorator.decorate(page.content), "text/html", "UTF-8", null)
    }

    private fun webView(): WebView = requireView().findViewById(webViewResourceId)

    private fun errorView(): View? = view?.findViewById(errorViewResourceId)
}
