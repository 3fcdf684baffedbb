/*
 * Drives the trip detail screen. load stores an id, and each new distinct id launches
 * loadTripDetail, which fills currentDetail. User actions and navigation callbacks write results
 * into mutableResultData, which init turns into viewStateData through mapResultToState. One-off
 * events such as opening the gallery, location messages and navigation requests go out on
 * viewEffectData instead. Place and photo counts are read from currentDetail when a result is
 * built, so they are 0 until a detail has loaded.
 */
package pl.norririo.treespot.appGuide.trip.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.github.coneys.coroutineLocation.provider.getLastLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions

import kotlinx.coroutines.launch

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationLibrary.NavigationController
import pl.norririo.library.navigationLibrary.NavigationRoute
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewResult
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TripDetailFeatureViewModel(
    internal val tripRepository: TripDetailRepository,
    internal val placeRepository: PlaceRepository,
    private val suspendPermissions: SuspendPermissions,
    private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    /**
     * Written only by loadTripDetail and null until the first load finishes. Every action below
     * reads it and does nothing, or sends zero counts, while it is null.
     */
    internal var currentDetail: TripDetail? = null

    private val idData = MutableLiveData<ItemId>()

    private var mutableViewStateData: MediatorLiveData<TripDetailFeatureViewState> = MediatorLiveData()
    val viewStateData: LiveData<TripDetailFeatureViewState> = mutableViewStateData

    internal val mutableViewEffectData = MutableLiveData<LifecycledObject<TripDetailFeatureViewEffect>>()
    val tripFavouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)
    val viewEffectData: LiveData<LifecycledObject<TripDetailFeatureViewEffect>> = mutableViewEffectData

    internal var mutableResultData: MutableLiveData<TripDetailFeatureViewResult> = MutableLiveData()

    private val navigationController = NavigationController(this, suspendPermissions)

    init {
        // Each result is combined with the previous state by mapResultToState, starting from a
        // default state.
        mutableViewStateData.scanMap(TripDetailFeatureViewState(), mutableResultData, ::mapResultToState)

        // Gives observers a default state before any result arrives.
        mutableViewStateData.postValue(TripDetailFeatureViewState())

        // distinctUntilChanged stops a repeated load with the same id from fetching again. Each
        // different id launches its own coroutine.
        idData.distinctUntilChanged().observeSkipNull(this) { itemId ->
            launch {
                loadTripDetail(itemId)
            }
        }
    }

    private fun mapResultToState(
        lastState: TripDetailFeatureViewState,
        result: TripDetailFeatureViewResult
    ): TripDetailFeatureViewState {
        return result.toViewState(lastState)
    }

    fun load(itemId: ItemId) {
        idData.value = itemId
    }

    fun fullScreenStateChanged(isFullscreen: Boolean) {
        // Counts come from the current detail. Before any load, a fullscreen change sends
        // placesCount 0 and photosCount 0.
        mutableResultData.value = TripDetailFeatureViewResult.FullcreenChanged(
            fullScreen = isFullscreen,
            placesCount = placesCount,
            photosCount = photosCount
        )
    }

    private val photosCount: Int
        get() {
            return currentDetail?.photos?.size ?: 0
        }

    private val placesCount: Int
        get() {
            return currentDetail?.places?.size ?: 0
        }

    fun onGalleryClicked() {
        val photos = currentDetail?.photos
        // A null or empty photo list posts no effect, so the gallery never opens with nothing to
        // show.
        if (photos.isNullOrEmpty()) return
        mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.OpenGallery(photos))
    }

    fun onShowPoiClicked() {
        val places = currentDetail?.places
        if (places.isNullOrEmpty()) return
        // Places go through the result stream, so they become part of the view state rather than a
        // one-off effect.
        mutableResultData.value = TripDetailFeatureViewResult.PoiLoadedToShow(places)
    }

    fun closePoiMenu() {
        mutableResultData.value = TripDetailFeatureViewResult.ClosePoiMenu(
            photosCount = photosCount
        )
    }

    fun tryToNavigateByGoogle() {
        // Returns before launching when no detail is loaded, so no location is requested.
        val detail = currentDetail ?: return
        launch {
            // Any state other than Success goes to noLocationForNavigation, which passes that
            // state on in the message effect.
            val lastLocation = suspendPermissions.getLastLocation()
            if (lastLocation is LocationState.Success) {
                navigateByGoogle(detail, lastLocation)
            } else {
                noLocationForNavigation(lastLocation)
            }
        }
    }

    private fun navigateByGoogle(detail: TripDetail, lastLocation: LocationState.Success) {
        // The destination is the trip's own position, not its trace.
        mutableViewEffectData.postEvent(
            TripDetailFeatureViewEffect.NavigateByGoogle(
                destination = detail.trip.position,
                location = lastLocation.location.toLatLngAlt()
            ))
    }

    fun tryToNavigateByRoute() {
        val detail = currentDetail ?: return
        launch {
            val lastLocation = suspendPermissions.getLastLocation()
            if (lastLocation is LocationState.Success) {
                // Joins the points of all trace items in order into one route, keeping only
                // latitude and longitude. For example, trace items with 3 and 2 points give a
                // 5-point route.
                val route = detail.trace.flatMap { traceItem -> traceItem.points.map { BaseLatLngAlt(it.latitude, it.longitude) } }
                tryToStartNavigation(route)
            } else {
                noLocationForNavigation(lastLocation)
            }
        }
    }

    private fun noLocationForNavigation(lastLocation: LocationState) {
        mutableViewEffectData.postEvent(
            TripDetailFeatureViewEffect.NoLocationMessage(
                lastLocation
            )
        )
    }

    /**
     * Also callable directly with any route. The controller is started with the fast location
     * request and reports states back through onNewNavigationState.
     */
    fun tryToStartNavigation(route: List<LatLngAlt>) {
        navigationController.startNavigation(
            route = NavigationRoute(route),
            permissionRequestData = LocationRequests.fastLocationRequest,
            onNavigatonStarted = ::onNewNavigationState
        )
    }

    private fun onNewNavigationState(navigationState: NavigationState) {
        // Finished stops the controller and resets the state through StopNavigation. Started also
        // posts a NavigationStarted effect before its state result, and other states only update
        // the view state.
        if (navigationState is NavigationState.Finished) {
            stopNavigation()
        } else if (navigationState is NavigationState.Started) {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.NavigationStarted)
            mutableResultData.value = TripDetailFeatureViewResult.NewNavigationState(navigationState)
        } else {
            mutableResultData.value = TripDetailFeatureViewResult.NewNavigationState(navigationState)
        }
    }

    fun stopNavigation() {
        navigationController.stopNavigation()
        // Sends the current counts, as fullScreenStateChanged and closePoiMenu do, so the rebuilt
        // state matches the loaded detail.
        mutableResultData.value = TripDetailFeatureViewResult.StopNavigation(
            photosCount = photosCount,
            placesCount = placesCount
        )
    }
}
