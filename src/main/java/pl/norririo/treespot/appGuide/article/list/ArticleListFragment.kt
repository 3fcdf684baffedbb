/*
 * Shows a searchable list of places as articles, and tapping a row opens the article detail
 * feature for that place's id. The adapter comes from createAdapter, built with the article view
 * holder manager, and prepareRecyclerView attaches it to the recycler view. After view state is
 * restored, the fragment observes the shared view model, asks it to load, and sets up the toolbar.
 * Each emitted state replaces the adapter's list. Search text goes to the view model, and the
 * search collapse state switches how the app bar scrolls.
 */
package pl.norririo.treespot.appGuide.article.list

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.base.SearchViewFacade
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.Place

class ArticleListFragment : ListFragment<Place, ArticleViewHolderManager>(R.layout.fragment_article_list) {

    companion object {
        const val VIEW_NAME = "NORMAL_ARTICLE_LIST"
    }

    /**
     * sharedViewModel scopes this view model to the host activity, so its state outlives this
     * fragment's view.
     */
    private val viewModel by sharedViewModel<ArticleListViewModel>()

    override fun onRowClicked(row: Place, viewType: Int, position: Int) {
        // The tapped place's id travels in the navigation arguments to the article detail
        // destination.
        val bundle = Bundle().putItemId(row.id)
        findNavController().navigate(R.id.action_navArticleListFragment_to_navArticleDetailFeature, bundle)
    }

    override fun createViewHolderManager(): ArticleViewHolderManager =
        ArticleViewHolderManager()

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>): DifferentialListAdapter<Place> =
        DifferentialListAdapter(viewHolderManager)

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        requireView().findViewById<RecyclerView>(R.id.article_list_recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.article_list_recycler_view).adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed, and
        // a recreated view registers a fresh one.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
        // Called after the observer is registered, and runs again each time the view state is
        // restored.
        viewModel.loadAll()
        prepareToolbar()
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).setMenu(R.menu.menu_search)

        requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).setTextTitleColorRes(R.color.colorPrimary)
        requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).setTitle(R.string.about_the_region)
        requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).setLogo(R.drawable.ic_logo)
        // The search item's action view must be a SearchView, or the cast below throws
        // ClassCastException.
        val searchView = requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).getMenu().findItem(R.id.menu_search)
        SearchViewFacade(searchView.actionView as SearchView) {
            viewModel.onQuery(it)
        }.let {
            it.prepareSearchView(
                Color.BLACK,
                Color.BLACK,
                Color.BLACK
            )
            it.collapseOnBack(searchView, requireActivity(), viewLifecycleOwner) { collapsed ->
                requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).getAppbarLayoutParams().let {
                    // When collapsed, the app bar stays fixed; otherwise it scrolls away and comes
                    // back on any upward scroll.
                    if (collapsed) it.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                    else it.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                }
            }
        }
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList makes a new list each time, so the adapter never holds the view state's
        // own list instance.
        adapter.submitList(viewState.places.toMutableList())
    }
}
