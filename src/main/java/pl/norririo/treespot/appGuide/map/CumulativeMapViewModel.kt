/*
 * Loads the places, trips and styled segments named by a map policy and folds them into one
 * CumulativeMapViewState. Load policies run in order inside one coroutine; the loaders' callbacks
 * overwrite loadedPlaces or loadedTrips, which plus reads once the suspending load call returns.
 * The animate policy then picks the camera target and whether the first item starts selected.
 */
package pl.norririo.treespot.appGuide.map

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.map.viewData.CameraTarget
import pl.norririo.treespot.appGuide.map.viewData.CumulativeMapItem
import pl.norririo.treespot.appGuide.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultTripLoader
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class CumulativeMapViewModel(
    placeRepository: PlaceRepository,
    tripRepository: TripRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository
) : BaseCoroutineViewModel() {

    val stateData = MutableLiveData<CumulativeMapViewState>()

    private var loadedPlaces: List<Place> = emptyList()
    private var loadedTrips: List<Trip> = emptyList()
    /**
     * The callbacks only store the lists; plus merges them into the state.
     */
    private val placeLoader = DefaultPlaceLoader(placeRepository) { loadedPlaces = it }
    private val tripLoader = DefaultTripLoader(tripRepository) { loadedTrips = it }
    private var policy: CumulativeMapPolicy? = null

    fun load(policy: CumulativeMapPolicy) {
        // An equal policy starts no second load.
        if (policy == this.policy) return
        this.policy = policy
        launch {
            // Example: policies [Trip, Places] start from an empty state, add trips and segments,
            // then places.
            val state = policy.loadPolicies.fold(CumulativeMapViewState()) { state, load -> state + load }
            // Trips come before places, so a selection on load picks the first trip when there is
            // one.
            val items: List<BasePositionableItem> = state.trips + state.places
            val select = when (val animate = policy.animatePolicy) {
                is CumulativeMapAnimatePolicy.ToTripsAndPlaces -> animate.selectItemOnLoad
                is CumulativeMapAnimatePolicy.ToPlaces -> animate.selectItemOnLoad
            }
            stateData.changeValue(state.copy(
                cameraTarget = cameraTarget(policy.animatePolicy, state.places, items),
                selectedItem = items.firstOrNull()?.takeIf { select }?.let(::CumulativeMapItem)
            ))
        }
    }

    fun selectItem(item: CumulativeMapItem?) {
        // Does nothing before the first load has set a state.
        stateData.value = stateData.value?.copy(selectedItem = item)
    }

    private suspend operator fun CumulativeMapViewState.plus(load: CumulativeMapLoadPolicy) = when (load) {
        is CumulativeMapLoadPolicy.Places -> {
            placeLoader.loadPlaces(listOf(load.modifier))
            // distinct keeps items gathered by an earlier policy of the same kind from appearing
            // twice.
            copy(places = (places + loadedPlaces).distinct())
        }
        is CumulativeMapLoadPolicy.Trip -> {
            tripLoader.loadTrips(listOf(load.modifier))
            // Segments come straight from the repository, keyed by the same modifier.
            val segments: List<StylableSegment> = styledSegmentsRepository.get(listOf(load.modifier))
            copy(trips = (trips + loadedTrips).distinct(), segments = (this.segments + segments).distinct())
        }
    }

    private fun cameraTarget(animate: CumulativeMapAnimatePolicy, places: List<Place>, items: List<BasePositionableItem>): CameraTarget? {
        val shown = when (animate) {
            is CumulativeMapAnimatePolicy.ToTripsAndPlaces -> items
            is CumulativeMapAnimatePolicy.ToPlaces -> if (animate.maxItemsToAnimate > 0) places.take(animate.maxItemsToAnimate) else places
        }
        // No camera move with nothing to frame; building empty LatLngBounds would also throw.
        if (shown.isEmpty()) return null
        val bounds = shown.fold(LatLngBounds.builder()) { builder, item -> builder.include(item.position.toLatLng()) }.build()
        return when (animate) {
            is CumulativeMapAnimatePolicy.ToTripsAndPlaces -> CameraTarget.Bounds(bounds, animate.padding)
            is CumulativeMapAnimatePolicy.ToPlaces -> CameraTarget.Position(bounds.center, animate.animateToZoom.toFloat())
        }
    }
}
