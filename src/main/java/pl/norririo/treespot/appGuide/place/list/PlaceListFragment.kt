/*
 * Shows the filterable place list. PlaceListViewModel supplies the places and the current modifier
 * list, and PlaceModifiersViewModel supplies the filter panel's representations; both come from
 * storedViewModelOwner. A change from the filter panel or the search box builds a new modifier
 * list from viewModel.currentModifiers and reloads the places with it. A panel change also reloads
 * the panel. The two render methods turn each new state into views: the progress and empty
 * indicators, the adapter's list, the filter panel and the toolbar's category badge.
 */
package pl.norririo.treespot.appGuide.place.list

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.base.SearchViewFacade
import pl.norririo.treespot.appGuide.modifier.view.ModifierPanel
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuide.modifier.withModifier
import pl.norririo.treespot.appGuide.place.list.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.appGuide.viewModelStore.StoredScreen
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbarWithFilter
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.place.Place

class PlaceListFragment :
    ListFragment<Place, PlaceViewHolderManager>(R.layout.fragment_place_list), StoredScreen {

    /**
     * A fixed key, unlike the per-trip key of the detail screen, so it is the same for every
     * instance of this fragment.
     */
    override val storeKey: String = "placeList"

    /**
     * These three are assigned in onViewCreated; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PlaceListViewModel
    private lateinit var modifiersViewModel: PlaceModifiersViewModel
    private lateinit var modifierPanel: ModifierPanel

    /**
     * Looked up on every access, so it needs a created view and always returns the toolbar of the
     * current view.
     */
    private val toolbar: CollapsingListToolbarWithFilter
        get() = requireView().findViewById(R.id.place_list_toolbar)

    override fun createViewHolderManager() = PlaceViewHolderManager()

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>) =
        DifferentialListAdapter(viewHolderManager)

    /**
     * A vertical list, the default LinearLayoutManager orientation, bound to the adapter that is
     * passed in.
     */
    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        requireView().findViewById<RecyclerView>(R.id.place_list_recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    /**
     * Only the row's id travels to the detail screen, in the arguments bundle; viewType and
     * position are ignored because every row is a Place.
     */
    override fun onRowClicked(row: Place, viewType: Int, position: Int) {
        findNavController().navigate(R.id.action_placeListFragment_to_placeDetailFeature, Bundle().putItemId(row.id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models come from the same stored owner rather than from this fragment
        // directly.
        val owner = storedViewModelOwner()
        viewModel = owner.getViewModel()
        modifiersViewModel = owner.getViewModel()
        // Choices made in the panel come back through applyModifier.
        modifierPanel = ModifierPanel(view.findViewById(R.id.place_modifier_panel), ::applyModifier)
        prepareToolbar()

        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        modifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderModifiers)
        viewModel.loadAll()
        // The panel is built for whatever modifiers the list view model holds at this point, so
        // the list and the panel start from the same modifier list.
        modifiersViewModel.loadForModifiers(viewModel.currentModifiers)
    }

    private fun prepareToolbar() {
        toolbar.setTitle(R.string.places)
        toolbar.setLogo(R.drawable.ic_logo)
        toolbar.setMenu(R.menu.menu_search)
        // The filter button toggles the panel: a visible panel is hidden, and an invisible or gone
        // one is shown.
        toolbar.listFilterView.onOpenFilterClick = {
            requireView().findViewById<View>(R.id.place_modifier_panel).let {
                if (it.visibility == View.VISIBLE) it.hideView() else it.showView()
            }
        }
        val searchItem = toolbar.getMenu().findItem(R.id.menu_search)
        // The cast requires menu_search to define a SearchView action view; any other action view
        // throws ClassCastException here.
        SearchViewFacade(searchItem.actionView as SearchView) { query ->
            // Searching changes only the name filter; the options stay as they are.
            viewModel.loadWithModifiers(viewModel.currentModifiers.withModifier(ItemModifier.Name(query)))
        }.prepareSearchView(Color.BLACK, Color.GRAY, Color.BLACK)
    }

    /**
     * Merges the chosen modifier into the current list, then feeds that one list to the snapshot
     * and to both loads, so the places and the panel are rebuilt from the same modifiers.
     */
    private fun applyModifier(modifier: ItemModifier) {
        val modifiers = viewModel.currentModifiers.withModifier(modifier)
        // The snapshot is stored before either load starts.
        modifiersViewModel.snapshot = modifiers
        viewModel.loadWithModifiers(modifiers)
        modifiersViewModel.loadForModifiers(modifiers)
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        val view = requireView()
        // The progress indicator follows showLoading directly.
        if (viewState.showLoading) view.findViewById<View>(R.id.place_list_progress).showView()
        else view.findViewById<View>(R.id.place_list_progress).hideView()
        // The empty message needs both a successful load and an empty list, so it stays hidden
        // while showSuccess is false.
        if (viewState.showSuccess && viewState.places.isEmpty()) view.findViewById<View>(R.id.place_list_empty).showView()
        else view.findViewById<View>(R.id.place_list_empty).hideView()
        // toMutableList hands the adapter a new list instance instead of the state's own list.
        adapter.submitList(viewState.places.toMutableList())
    }

    private fun renderModifiers(viewState: ModifierViewState) {
        // While the panel is loading nothing is redrawn, so the previous panel and badge stay on
        // screen.
        if (viewState.showLoading) return
        modifierPanel.render(viewState.representations)
        // Only the first Category representation feeds the toolbar badge; when there is none, null
        // makes selectedCategory return None.
        val categories = viewState.representations.filterIsInstance<ModifierViewRepresentation.Category>().firstOrNull()
        toolbar.listFilterView.bind(selectedCategory(categories))
    }

    /**
     * Returns Many, None or Concrete for the badge. Example: selected ids {3, 7} give Many. {7},
     * with a Double hierarchy whose children include id 7, gives Concrete with that child's name
     * and icon. {9} with no matching id, or a null categories value, gives None.
     */
    private fun selectedCategory(categories: ModifierViewRepresentation.Category?): ListFilterView.SelectedCategory {
        val selected = categories?.selectedCategories.orEmpty()
        // More than one selected id returns Many without searching the hierarchy.
        if (selected.size > 1) return ListFilterView.SelectedCategory.Many
        // In a Double hierarchy only the children are searched, so a selected id that belongs to a
        // parent alone finds no match and gives None.
        val category = when (val hierarchy = categories?.hierarchy) {
            is CategoryHierarchy.Single -> hierarchy.categories
            is CategoryHierarchy.Double -> hierarchy.parents.flatMap { it.children }
            null -> emptyList()
        }.firstOrNull { it.id in selected } ?: return ListFilterView.SelectedCategory.None
        // The badge icon is the category's icon URL at MEDIUM size.
        return ListFilterView.SelectedCategory.Concrete(
            category.name,
            Photo.Url(UrlProvider.getCategoryIconUrl(category.id, ImageSize.MEDIUM))
        )
    }
}
