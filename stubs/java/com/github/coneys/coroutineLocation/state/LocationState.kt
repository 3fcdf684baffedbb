// Stand-in for the coroutineLocation library (com.github.coneys.coroutineLocation), which can't be
// had here: the outcome of one location read.
package com.github.coneys.coroutineLocation.state

import android.location.Location

sealed class LocationState {

    data class Success(val location: Location) : LocationState()

    object PermissionDenied : LocationState()

    object Unavailable : LocationState()
}
