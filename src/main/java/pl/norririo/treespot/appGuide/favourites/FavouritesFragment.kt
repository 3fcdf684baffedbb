/*
 * Shows the user's favourite places and trips in two tabs, using a view model that is shared
 * across the favourites navigation graph. When the view is created it builds the tabs and both
 * lists, asks the view model for initial data, and then observes its state. Selecting a tab loads
 * places or trips. Each emitted state is rendered as loading, empty or success, and the map button
 * is shown or hidden separately. Row clicks open detail screens, and the map button opens a
 * cumulative map of favourite trips and places.
 */
package pl.norririo.treespot.appGuide.favourites

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuideUi.extensions.addOnSelectedListener
import pl.norririo.treespot.appGuideUi.placeList.PlaceList
import pl.norririo.treespot.appGuideUi.tripList.TripList
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class FavouritesFragment : Fragment(R.layout.fragment_favourites) {

    /**
     * Scoped to the favourites_feature navigation graph, so every destination in that graph gets
     * the same instance; it is created through KoinViewModelFactory.
     */
    private val viewModel: FavouritesViewModel by navGraphViewModels(R.id.favourites_feature) { KoinViewModelFactory }

    /**
     * Each getter looks its view up again on every access via requireView, so it throws if used
     * before onViewCreated or after the view is destroyed.
     */
    private val tab_layout get() = requireView().findViewById<TabLayout>(R.id.tab_layout)
    private val tip_view get() = requireView().findViewById<View>(R.id.tip_view)
    private val map_icon get() = requireView().findViewById<FloatingActionButton>(R.id.map_icon)
    private val favourites_place_list get() = requireView().findViewById<PlaceList>(R.id.favourites_place_list)
    private val favourites_trip_list get() = requireView().findViewById<TripList>(R.id.favourites_trip_list)
    private val favourites_progress get() = requireView().findViewById<View>(R.id.favourites_progress)
    private val fav_empty_message get() = requireView().findViewById<TextView>(R.id.fav_empty_message)
    private val fav_empty_image get() = requireView().findViewById<View>(R.id.fav_empty_image)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs and lists are set up before prepareViewModel starts observing, so the first
        // rendered state finds them ready.
        initializeTabs()
        initializeLists()
        prepareViewModel()
        setTutorialView()
        initializeClicks()
    }

    private fun initializeTabs() {
        // Tabs are added in the order of FavouritesSettings.types, which makes position 0 PLACE
        // and position 1 TRIP; the listener below and moveTab rely on this mapping.
        val tabs = FavouritesSettings.types.map { it to tab_layout.newTab().setText(it.titleRes) }
        tabs.forEach { tab_layout.addTab(it.second) }
        tab_layout.addOnSelectedListener {
            // A null tab falls back to position 0, which is PLACE.
            val position = it?.position ?: 0
            startLoading(FavouritesSettings.types[position])
        }
    }

    private fun prepareViewModel() {
        viewModel.loadInitial()
        // Observation is bound to viewLifecycleOwner, so renderViewState stops receiving states
        // once the view is destroyed.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun initializeClicks() {
        tip_view.onClick {
            // Marks the tutorial as seen, then calls setTutorialView, which hides the tip.
            ApplicationPreferences().setWasTutorialSeen(true)
            setTutorialView()
        }
        map_icon.onClick {
            // Animates the map to fit trips and places with dip(20) padding, and loads both
            // favourite trips and favourite places.
            val policy = CumulativeMapPolicy(
                CumulativeMapAnimatePolicy.ToTripsAndPlaces(
                    dip(20),
                    false
                ),
                arrayListOf(
                    CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites),
                    CumulativeMapLoadPolicy.Places(ItemModifier.Favourites)
                )
            )
            val arguments = Bundle().putCumulativeMapPolicy(policy)
            findNavController().navigate(
                R.id.action_favouritesFragment_to_cumulativeMapFeature,
                arguments
            )
        }
    }

    /**
     * EVENT has no loader here, so it falls into the empty branch and nothing is loaded.
     */
    fun startLoading(favouriteType: FavouritesSettings.FavouriteType) {
        when (favouriteType) {
            FavouritesSettings.FavouriteType.PLACE -> viewModel.loadPlaces()
            FavouritesSettings.FavouriteType.TRIP -> viewModel.loadTrips()
            else -> {}
        }
    }

    private fun initializeLists() {
        // Both lists use a single column, and a row click passes its item id to the matching
        // detail screen.
        favourites_place_list.initialize(PlaceViewHolderManager(), spanCount = 1)
        favourites_place_list.onRowClickedListener { startPlaceDetail(it.id) }
        favourites_trip_list.initialize(TripViewHolderManager(), spanCount = 1)
        favourites_trip_list.onRowClickedListener { startTripDetail(it.id) }
    }

    private fun renderViewState(viewState: FavouritesListViewState) {
        // The branches are checked in priority order: empty beats success, and success beats
        // loading. If no flag is set, the content views stay as they were, though the map button
        // below is still updated.
        when {
            viewState.showEmpty -> renderEmpty(viewState.type)
            viewState.showSuccess -> renderSuccess(viewState)
            viewState.showLoading -> renderLoading()
        }
        if (viewState.showButtonMap) map_icon.show() else map_icon.hide()
    }

    private fun renderLoading() {
        favourites_progress.showView()
        favourites_place_list.hideView()
        favourites_trip_list.hideView()
        fav_empty_message.hideView()
        fav_empty_image.hideView()
    }

    private fun renderEmpty(type: FavouritesSettings.FavouriteType) {
        favourites_progress.hideView()
        favourites_place_list.hideView()
        favourites_trip_list.hideView()
        // Each type supplies its own empty-list text, for example the trips message when the TRIP
        // list is empty.
        fav_empty_message.text = type.getEmptyMessage(requireContext())
        fav_empty_message.showView()
        fav_empty_image.showView()
    }

    private fun renderSuccess(viewState: FavouritesListViewState) {
        // Keeps the selected tab in line with the type carried by the state, then shows only that
        // type's list.
        moveTab(viewState.type)
        showList(viewState.type)
        // Both lists receive their data from the state even though only one is visible;
        // toMutableList hands each list a new list.
        favourites_place_list.submitList(viewState.places.toMutableList())
        favourites_trip_list.submitList(viewState.trips.toMutableList())
        favourites_progress.hideView()
        fav_empty_message.hideView()
        fav_empty_image.hideView()
    }

    private fun showList(type: FavouritesSettings.FavouriteType) {
        when (type) {
            FavouritesSettings.FavouriteType.PLACE -> {
                favourites_place_list.showView()
                favourites_trip_list.hideView()
            }
            FavouritesSettings.FavouriteType.TRIP -> {
                favourites_place_list.hideView()
                favourites_trip_list.showView()
            }
            else -> {}
        }
    }

    private fun moveTab(type: FavouritesSettings.FavouriteType) {
        // Any type other than PLACE maps to tab 1, the TRIP tab, so EVENT would also select that
        // tab.
        val position = if (type == FavouritesSettings.FavouriteType.PLACE) 0 else 1
        val tab = tab_layout.getTabAt(position)
        tab_layout.selectTab(tab)
    }

    private fun setTutorialView() {
        // Hides the tip view whatever the stored preference is; it runs on view creation and after
        // the tip is tapped.
        tip_view.visibility = View.GONE
    }

    private fun startTripDetail(itemId: ItemId) {
        // The item id travels in the navigation arguments of the detail destination.
        val arguments = Bundle().putItemId(itemId)
        findNavController().navigate(R.id.action_favouritesFragment_to_tripDetailFeature, arguments)
    }

    private fun startPlaceDetail(itemId: ItemId) {
        val arguments = Bundle().putItemId(itemId)
        findNavController().navigate(R.id.action_favouritesFragment_to_placeDetailFeature, arguments)
    }

}
