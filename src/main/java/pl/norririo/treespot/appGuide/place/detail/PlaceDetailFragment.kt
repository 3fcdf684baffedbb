/*
 * Shows one place: name, description, photo, extra photos, related trips and a favourites toggle.
 * The id comes from the arguments, and the detail view model is shared across the
 * placeDetailFeature navigation graph and built through Koin. The state drives rendering, effects
 * drive navigation to the cumulative map, and a separate favourites widget model drives the
 * toggle. Observers are registered before loadPlace and start, so the first results reach the
 * view.
 */
package pl.norririo.treespot.appGuide.place.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.appGuideUi.tripList.TripList
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

open class PlaceDetailFragment : Fragment(R.layout.fragment_place_detail) {

    protected val viewModelFactory: ViewModelProvider.Factory = KoinViewModelFactory

    /**
     * Scoped to the navigation graph, so every destination inside placeDetailFeature shares one
     * instance and its loaded state.
     */
    open val viewModel: PlaceDetailViewModel by navGraphViewModels(R.id.placeDetailFeature) {
        viewModelFactory
    }

    /**
     * Read on each use; requireArguments throws if the fragment has no arguments.
     */
    private val itemId: ItemId
        get() = requireArguments().getItemId()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TripList>(R.id.place_related_trips).let { trips ->
            trips.initialize(TripViewHolderManager(), spanCount = 1)
            // A trip row opens the trip detail graph with the trip's id.
            trips.onRowClickedListener { trip ->
                findNavController().navigate(R.id.trip_detail_feature, Bundle().putItemId(trip.id))
            }
        }
        view.findViewById<FavouritesView>(R.id.place_favourites_button).onClick {
            val widget = viewModel.favouritesWidgetModel
            // Acts on the widget's last state; before any state exists, a tap adds.
            if (widget.viewStateData.value?.isInFavourites == true) widget.removeFromFavourites(itemId)
            else widget.addToFavourites(itemId)
        }
        view.findViewById<View>(R.id.place_map_button).onClick {
            // The view model builds the map policy and answers with an effect.
            viewModel.navigateToCumulativeMap(itemId)
        }

        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.favouritesWidgetModel.viewStateData.observeSkipNull(viewLifecycleOwner) {
            view.findViewById<FavouritesView>(R.id.place_favourites_button).isSelected = it.isInFavourites
        }
        // The policy goes into the arguments, where CumulativeMapFragment reads it.
        viewModel.effectData.observeEvent(viewLifecycleOwner) { effect ->
            when (effect) {
                is PlaceDetailViewEffect.OpenCumulativeMap -> findNavController().navigate(
                    R.id.cumulativeMapFeature,
                    Bundle().putCumulativeMapPolicy(effect.policy)
                )
            }
        }

        viewModel.loadPlace(itemId)
        viewModel.favouritesWidgetModel.start(itemId)
    }

    private fun renderViewState(state: PlaceDetailViewState) {
        val view = requireView()
        // Each section follows one state flag, set before the detail check so loading and error
        // show without a detail.
        view.findViewById<View>(R.id.place_progress).visibility = if (state.showLoading) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.place_error).visibility = if (state.showError) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.place_bottom_panel).visibility = if (state.showBottomPanel) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.place_related_trips_section).visibility =
            if (state.showRelatedTrips) View.VISIBLE else View.GONE

        // Without a detail, the content views keep what they last showed.
        val detail = state.placeDetail ?: return
        view.findViewById<TextView>(R.id.place_name).text = detail.name
        view.findViewById<TextView>(R.id.place_description).setHtml(detail.description.html)
        view.findViewById<ImageView>(R.id.place_image).let {
            // The XXLARGE thumbnail fills the header, with a placeholder on failure.
            detail.getThumbPhoto(ImageSize.XXLARGE).load(it).errorRes(R.drawable.no_photo).loadInto(it)
        }
        view.findViewById<TripList>(R.id.place_related_trips).submitList(detail.relatedTrips)
        // A new view has an empty row, so it shows the multimedia even when they did not change.
        if (state.reloadMultimedia || view.findViewById<LinearLayout>(R.id.place_multimedia).childCount == 0) {
            showMultimedia(detail.multimedia)
        }
    }

    private fun showMultimedia(multimedia: List<ItemMultimedia>) {
        val container = requireView().findViewById<LinearLayout>(R.id.place_multimedia)
        // Rebuilt from scratch so repeated calls do not stack photos.
        container.removeAllViews()
        // Only scaled photos are shown, each 120 by 90 dp; other multimedia kinds are skipped.
        multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto>().forEach { media ->
            val image = ImageView(requireContext())
            container.addView(image, LinearLayout.LayoutParams(dip(120), dip(90)))
            media.getPhoto(ImageSize.MEDIUM).load(image).errorRes(R.drawable.no_photo).loadInto(image)
        }
        // The row is hidden when no photo was added, and its zero childCount makes renderViewState
        // call this again on the next render.
        if (container.childCount == 0) container.hideView() else container.showView()
    }
}
