/*
 * Shows articles as a horizontal thumbnail row that hides itself when empty. onViewCreated builds
 * the list, observes the view model's state for the view's lifetime and then asks for every
 * article.
 */
package pl.norririo.treespot.appGuide.article.thumbnail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.horizontalList
import pl.norririo.treespot.appGuide.article.list.ArticleListViewModel
import pl.norririo.treespot.appGuide.article.list.ArticleViewHolderManager

/** A click goes to the parent's ArticleThumbnailListPort. */
class ArticleThumbnailListFragment : Fragment(R.layout.fragment_article_thumbnails) {

    private val port: ArticleThumbnailListPort by ParentFragmentDelegate()

    private val viewModel by viewModel<ArticleListViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // horizontalList needs the view to exist, so it runs here; a click opens the article's
        // detail through the port.
        val adapter = horizontalList(R.id.article_thumbnail_list, ArticleViewHolderManager()) { article -> port.startArticleDetail(article.id) }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { state ->
            adapter.submitList(state.places.toMutableList())
            // Hiding the root view with GONE frees the row's space when there are no articles.
            if (state.places.isEmpty()) view.hideView() else view.showView()
        }
        viewModel.loadAll()
    }
}
