/*
 * Shows a trip's detail in a sliding panel over a map and drives on-map navigation. The
 * TripDetailFeatureViewModel comes from the stored owner under a per-trip key. The fragment sends
 * it clicks and panel states, and gets back a persistent view state, drawn by renderViewState, and
 * one-off effects, handled by handleEffect. The map arrives asynchronously, so the trip is drawn
 * by whichever comes second, the map callback or the DetailLoaded effect. The map reference is
 * dropped with the view. A favourites widget model taken from the same view model keeps the heart
 * button in step.
 */
package pl.norririo.treespot.appGuide.trip.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.map.addItemMarker
import pl.norririo.treespot.appGuide.map.drawSegments
import pl.norririo.treespot.appGuide.trip.detail.view.BackgroundCreator
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.appGuide.viewModelStore.StoredScreen
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/** The panel slid down gives the full-screen map. */
class TripDetailFragment : Fragment(R.layout.fragment_trip_detail), StoredScreen {

    /**
     * Includes the trip id, so each trip gets its own key; for example, a raw value of 42 gives
     * "tripDetail:42". requireArguments throws when the fragment has no arguments.
     */
    override val storeKey get() = "tripDetail:${requireArguments().getItemId().rawValue}"

    private lateinit var viewModel: TripDetailFeatureViewModel
    private lateinit var panel: SlidingUpPanelLayout
    /**
     * Null until getMapAsync delivers the map, and null again after onDestroyView; drawOnMap does
     * nothing while it is null.
     */
    private var map: GoogleMap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tripId = requireArguments().getItemId()
        viewModel = storedViewModelOwner().getViewModel()
        panel = view.findViewById(R.id.trip_detail_sliding_layout)
        val content = view.findViewById<View>(R.id.trip_detail_panel)
        // A new background is built for every slide offset while the panel moves.
        val backgroundCreator = BackgroundCreator(dip(24))
        panel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panelView: View, slideOffset: Float) {
                content.background = backgroundCreator.onNewOffset(slideOffset)
            }

            // Only settled states are reported. COLLAPSED means the full-screen map (true) and
            // EXPANDED means the detail panel (false); DRAGGING, ANCHORED and the other states are
            // ignored.
            override fun onPanelStateChanged(panelView: View, previousState: PanelState, newState: PanelState) {
                if (newState == PanelState.COLLAPSED || newState == PanelState.EXPANDED) {
                    viewModel.fullScreenStateChanged(newState == PanelState.COLLAPSED)
                }
            }
        })
        val widget = viewModel.tripFavouritesWidgetModel
        val heart = view.findViewById<View>(R.id.trip_detail_favourite)
        // The heart's selected flag, set by the widget state observer below, decides whether a
        // click removes the trip or adds it.
        heart.setOnClickListener { if (heart.isSelected) widget.removeFromFavourites(tripId) else widget.addToFavourites(tripId) }
        view.findViewById<View>(R.id.trip_detail_navigate_google).setOnClickListener { viewModel.tryToNavigateByGoogle() }
        view.findViewById<View>(R.id.trip_detail_navigate_route).setOnClickListener { viewModel.tryToNavigateByRoute() }
        view.findViewById<View>(R.id.trip_detail_navigation_stop).setOnClickListener { viewModel.stopNavigation() }
        view.findViewById<View>(R.id.trip_detail_gallery_button).setOnClickListener { viewModel.onGalleryClicked() }
        view.findViewById<View>(R.id.trip_detail_places_button).setOnClickListener { viewModel.onShowPoiClicked() }
        view.findViewById<View>(R.id.trip_detail_poi_close).setOnClickListener { viewModel.closePoiMenu() }
        // When the map becomes ready, a detail that has already loaded is drawn at once; a detail
        // that arrives later is drawn by the DetailLoaded effect.
        view.findViewById<ControlledMapView>(R.id.trip_detail_map).getMapAsync {
            map = it
            viewModel.currentDetail?.let(::drawOnMap)
        }

        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::handleEffect)
        widget.viewStateData.observeSkipNull(viewLifecycleOwner) { heart.isSelected = it.isInFavourites }
        widget.start(tripId)
        // A detail loaded for an earlier view: its loaded effect is spent.
        viewModel.currentDetail?.let(::showDetail)
        // Runs after the re-show above, so a detail shown from an earlier view is on screen before
        // this load's state and effects arrive.
        viewModel.load(tripId)
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so later draws skip the map of the destroyed view.
        map = null
        super.onDestroyView()
    }

    private fun handleEffect(effect: TripDetailFeatureViewEffect) {
        when (effect) {
            is TripDetailFeatureViewEffect.DetailLoaded -> {
                // Fills the texts and draws on the map; if the map is not ready yet, drawOnMap
                // skips it and the getMapAsync callback draws instead.
                showDetail(effect.detail)
                drawOnMap(effect.detail)
            }
            is TripDetailFeatureViewEffect.OpenGallery -> showGallery(effect.photos)
            is TripDetailFeatureViewEffect.NavigateByGoogle -> startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&travelmode=walking" +
                    "&origin=${effect.location.latitude},${effect.location.longitude}" +
                    "&destination=${effect.destination.latitude},${effect.destination.longitude}"))
            )
            is TripDetailFeatureViewEffect.NoLocationMessage ->
                Toast.makeText(requireContext(), R.string.trip_no_location, Toast.LENGTH_SHORT).show()
            // Collapsing the panel gives the full-screen map; the slide listener then reports full
            // screen to the view model.
            TripDetailFeatureViewEffect.NavigationStarted -> panel.panelState = PanelState.COLLAPSED
        }
    }

    /**
     * Fills the static fields; it is used both for the DetailLoaded effect and for a detail kept
     * from an earlier view.
     */
    private fun showDetail(detail: TripDetail) {
        val view = requireView()
        view.findViewById<TextView>(R.id.trip_detail_name).text = detail.name
        view.findViewById<TextView>(R.id.trip_length).text = detail.trip.distance.toString(Meter.textKmMeterFormatter)
        view.findViewById<TextView>(R.id.trip_duration).text = detail.trip.duration.toString(Second.textMinuteFormatter)
        view.findViewById<TextView>(R.id.trip_detail_description).setHtml(detail.description.html)
        val photo = view.findViewById<ImageView>(R.id.trip_detail_photo)
        // Falls back to the no_photo drawable when the thumbnail fails to load.
        detail.getThumbPhoto(ImageSize.XXLARGE).load(photo).errorRes(R.drawable.no_photo).loadInto(photo)
        fillPlaces(view.findViewById(R.id.trip_detail_places), detail.places)
    }

    private fun drawOnMap(detail: TripDetail) {
        val googleMap = map ?: return
        // Clearing first means that drawing twice, from the map callback and from the effect,
        // leaves one trace and one set of markers.
        googleMap.clear()
        googleMap.drawSegments(detail.trace)
        detail.places.forEach { googleMap.addItemMarker(it) }
    }

    private fun fillPlaces(container: LinearLayout, places: List<Place>) {
        // Old rows are removed so that repeated renders replace the list instead of adding to it;
        // each place becomes a plain TextView with its name.
        container.removeAllViews()
        places.forEach { container.addView(TextView(requireContext()).apply { text = it.name }) }
    }

    /**
     * Shows one ImageView per photo in a scrollable vertical column inside a dialog; an empty list
     * shows an empty dialog.
     */
    private fun showGallery(photos: List<PhotoWithDescription>) {
        val column = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        photos.forEach { photo -> column.addView(ImageView(requireContext()).also { photo.photo.load(it).loadInto(it) }) }
        AlertDialog.Builder(requireContext()).setView(ScrollView(requireContext()).apply { addView(column) }).show()
    }

    private fun renderViewState(viewState: TripDetailFeatureViewState) {
        val view = requireView()
        // showFullScreen maps to COLLAPSED because a collapsed panel leaves the map full screen.
        val wanted = if (viewState.showFullScreen) PanelState.COLLAPSED else PanelState.EXPANDED
        // The state is not forced while the user drags, so a render during a drag does not pull
        // the panel away, and a state already in place is not set again.
        if (panel.panelState != wanted && panel.panelState != PanelState.DRAGGING) panel.panelState = wanted
        view.findViewById<View>(R.id.trip_detail_places_button).isVisible = viewState.showPlacesButton
        view.findViewById<View>(R.id.trip_detail_gallery_button).isVisible = viewState.showGalleryButton
        view.findViewById<View>(R.id.trip_detail_poi_menu).isVisible = viewState.showPlacesMenu
        fillPlaces(view.findViewById(R.id.trip_detail_poi_list), viewState.places)
        view.findViewById<View>(R.id.trip_detail_navigation_panel).isVisible = viewState.showNavigationPanel
        // Example: while navigating with remainingDistance 1234.7 the text shows Meter(1234),
        // because toLong truncates; off route shows the out-of-route message; Finished shows the
        // finished message; every other state gives an empty text.
        view.findViewById<TextView>(R.id.trip_detail_navigation_text).text = when (val state = viewState.navigationState) {
            is NavigationState.Navigating -> if (state.isOffRoute) getString(R.string.router_status_out_of_route)
                else Meter(state.remainingDistance.toLong()).toString(Meter.textKmMeterFormatter)
            NavigationState.Finished -> getString(R.string.router_status_finished)
            else -> ""
        }
    }
}
