package pl.norririo.library.location_provider_library.location

import android.location.Location

sealed class LocationState {

    data class Success(val location: Location) : LocationState()

    object PermissionDenied : LocationState()

    object Unavailable : LocationState()

    data class Error(val throwable: Throwable) : LocationState()
}
