// A small working stand-in for the coroutineLocation library (com.github.coneys.coroutineLocation),
// which can't be had here: the outcome of one attempt to read the user's location.
package com.github.coneys.coroutineLocation.state

import android.location.Location

sealed class LocationState {

    data class Success(val location: Location) : LocationState()

    /**
     * Neither fine nor coarse location access is granted.
     */
    object PermissionDenied : LocationState()

    /**
     * The device has no location to give: location is off or no provider knows one yet.
     */
    object Unavailable : LocationState()
}
