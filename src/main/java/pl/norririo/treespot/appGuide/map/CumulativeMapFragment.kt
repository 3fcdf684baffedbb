/*
 * Shows places, trips and their route segments on a Google map, with a cloud for the selected
 * item. The map arrives asynchronously and the state through LiveData, so both the map callback
 * and the observer call draw, which returns until both exist. The view model decides what loads
 * and where the camera goes; the fragment passes a policy and reports taps as selection changes.
 */
package pl.norririo.treespot.appGuide.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core_treespot_framework.router.cloud.SimpleItemCloudView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.map.viewData.CameraTarget
import pl.norririo.treespot.appGuide.map.viewData.CumulativeMapItem
import pl.norririo.treespot.appGuide.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.getCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** Without a policy in the arguments it shows every place and trip. */
class CumulativeMapFragment : Fragment(R.layout.fragment_cumulative_map) {

    private val viewModel: CumulativeMapViewModel by viewModel()
    private var map: GoogleMap? = null
    /**
     * The state last put on the map, compared in draw to skip redrawing.
     */
    private var drawn: CumulativeMapViewState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cloudView = SimpleItemCloudView<CumulativeMapItem>(view.findViewById(R.id.map_cloud_container))
        view.findViewById<ControlledMapView>(R.id.map_view).getMapAsync { googleMap ->
            map = googleMap
            // The tag is the item set by addItemMarker; returning true consumes the click, so the
            // map's default marker handling does not run.
            googleMap.setOnMarkerClickListener { viewModel.selectItem(CumulativeMapItem(it.tag as BasePositionableItem)); true }
            googleMap.setOnMapClickListener { viewModel.selectItem(null) }
            // Draws a state that arrived before the map was ready.
            viewModel.stateData.value?.let(::draw)
        }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { state ->
            state.selectedItem?.let(cloudView::show) ?: cloudView.hide()
            draw(state)
        }
        // Passing the same policy again, as after the view is recreated, starts no new load in the
        // view model.
        viewModel.load(arguments?.getCumulativeMapPolicy() ?: CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToTripsAndPlaces(dip(20), false),
            listOf(
                CumulativeMapLoadPolicy.Trip(ItemModifier.Category(emptyList())),
                CumulativeMapLoadPolicy.Places(ItemModifier.Category(emptyList()))
            )
        ))
    }

    override fun onDestroyView() {
        // Cleared so a new view draws everything again on its new map.
        map = null
        drawn = null
        super.onDestroyView()
    }

    private fun draw(state: CumulativeMapViewState) {
        val googleMap = map ?: return
        // A change of selection alone leaves the map untouched, since the cloud shows it. Example:
        // a marker tap yields a copy with a new selectedItem, which compares equal here and
        // returns.
        if (drawn?.copy(selectedItem = null) == state.copy(selectedItem = null)) return
        drawn = state
        // Removes the previous tile overlay and markers before everything is added again.
        googleMap.clear()
        googleMap.drawSegments(state.segments)
        (state.trips + state.places).forEach { googleMap.addItemMarker(it) }
        // Bounds need the map laid out, so the camera moves once it has loaded.
        val target = state.cameraTarget ?: return
        // Replaces any earlier loaded callback, so only the latest target is applied.
        googleMap.setOnMapLoadedCallback {
            googleMap.moveCamera(when (target) {
                is CameraTarget.Bounds -> CameraUpdateFactory.newLatLngBounds(target.bounds, target.padding)
                is CameraTarget.Position -> CameraUpdateFactory.newLatLngZoom(target.position, target.zoom)
            })
        }
    }
}
