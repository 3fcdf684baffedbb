// Stand-in for the coroutineLocation library (com.github.coneys.coroutineLocation), which can't be
// had here: the last known location from Android's LocationManager, with a process-wide cache.
package com.github.coneys.coroutineLocation.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.github.coneys.coroutineLocation.state.LocationState

private val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

@Volatile
private var cachedLocation: LocationState = LocationState.Unavailable

// Its getter would clash on the JVM with getLastCachedLocation() below.
@get:JvmName("lastCachedLocation")
val lastCachedLocation: LocationState
    get() = cachedLocation

fun getLastCachedLocation(): LocationState = lastCachedLocation

suspend fun SuspendPermissions.getLastLocation(): LocationState {
    val granted = requestPermissions(*locationPermissions)
    return if (granted.isEmpty()) cache(LocationState.PermissionDenied) else getLastLocation(context)
}

fun getLastLocation(context: Context): LocationState =
    cache(readLastKnownLocation(context.applicationContext))

private fun cache(state: LocationState): LocationState {
    cachedLocation = state
    return state
}

private fun readLastKnownLocation(context: Context): LocationState {
    val hasPermission = locationPermissions.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    if (!hasPermission) return LocationState.PermissionDenied
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        ?: return LocationState.Unavailable
    // With location switched off the providers still keep old fixes, which must not be used.
    if (!LocationManagerCompat.isLocationEnabled(manager)) return LocationState.Unavailable
    // With coarse access only, some providers may refuse; the others still answer.
    val newest = manager.getProviders(true)
        .mapNotNull { provider -> lastKnown(manager, provider) }
        .maxByOrNull { it.time }
    return if (newest != null) LocationState.Success(newest) else LocationState.Unavailable
}

private fun lastKnown(manager: LocationManager, provider: String): Location? =
    try {
        manager.getLastKnownLocation(provider)
    } catch (e: SecurityException) {
        null
    }
