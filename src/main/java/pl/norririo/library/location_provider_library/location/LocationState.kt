package pl.norririo.library.location_provider_library.location

import android.location.Location

sealed class LocationState {

    data class Success(val location: Location) : LocationState()

    /**
     * Location permission is not granted.
     */
    object PermissionDenied : LocationState()

    /**
     * The device has no location to give, e.g. location is switched off.
     */
    object Unavailable : LocationState()

    data class Error(val throwable: Throwable) : LocationState()
}
