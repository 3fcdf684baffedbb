package pl.norririo.library.navigationLibrary

import android.Manifest
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.navigationLibrary.state.NavigationState

class NavigationController(
    private val scope: CoroutineScope,
    private val suspendPermissions: SuspendPermissions
) {
    private var permissionJob: Job? = null
    private var locationUpdates: Disposable? = null

    fun startNavigation(
        route: NavigationRoute,
        permissionRequestData: LocationRequest,
        onNavigatonStarted: (NavigationState) -> Unit
    ) {
        stopNavigation()
        permissionJob = scope.launch {
            val granted = suspendPermissions.requestPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            if (granted.isEmpty()) {
                onNavigatonStarted(NavigationState.NotStarted)
                return@launch
            }
            onNavigatonStarted(NavigationState.Started)
            follow(route, permissionRequestData, onNavigatonStarted)
        }
    }

    private fun follow(
        route: NavigationRoute,
        request: LocationRequest,
        onNewState: (NavigationState) -> Unit
    ) {
        var travelled = 0.0
        locationUpdates = LocationProvider(suspendPermissions.context)
            .observeUserLocationWithGrantedPermission(request)
            .subscribe({ state ->
                when (state) {
                    is LocationState.Success -> {
                        val location = state.location
                        val position = BaseLatLngAlt(location.latitude, location.longitude, location.altitude)
                        val placed = route.locate(position, travelled, OFF_ROUTE_DISTANCE) ?: return@subscribe
                        val isOffRoute = placed.distanceFromRoute > OFF_ROUTE_DISTANCE
                        if (!isOffRoute) travelled = placed.distanceAlong
                        val remaining = route.totalDistance - placed.distanceAlong
                        if (!isOffRoute && remaining <= FINISH_DISTANCE) {
                            stopNavigation()
                            onNewState(NavigationState.Finished)
                        } else {
                            onNewState(NavigationState.Navigating(remaining, isOffRoute))
                        }
                    }
                    LocationState.PermissionDenied -> {
                        stopNavigation()
                        onNewState(NavigationState.NotStarted)
                    }
                    // Unavailable or failed updates leave the last reported state.
                    else -> Unit
                }
            }, {})
    }

    fun stopNavigation() {
        permissionJob?.cancel()
        permissionJob = null
        locationUpdates?.dispose()
        locationUpdates = null
    }

    companion object {
        /** In metres. */
        const val OFF_ROUTE_DISTANCE = 30.0

        /** In metres. */
        const val FINISH_DISTANCE = 15.0
    }
}
