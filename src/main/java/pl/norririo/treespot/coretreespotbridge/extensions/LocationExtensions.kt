/*
 * Extension functions that convert between Android Location, map LatLng, LatLngAlt and
 * LocationState.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.location_provider_library.location.LocationState

val Location.position
    get() = LatLng(latitude, longitude)

/**
 * Same value as position.
 */
val Location.latLng
    get() = position

fun Location.toLatLngAlt(): LatLngAlt =
        BaseLatLngAlt(latitude, longitude, altitude)

fun LatLngAlt.toLatLng() = LatLng(latitude, longitude)

fun LatLng.toLocation(): Location {
    // The provider name carries the current time in milliseconds, so each call gets a distinct
    // provider string; altitude is left unset.
    val location = Location("custom_location" + System.currentTimeMillis())
    location.latitude = this.latitude
    location.longitude = this.longitude
    return location
}

/**
 * No altitude is passed here, unlike the Location conversion.
 */
fun LatLng.toLatLngAlt(): LatLngAlt = BaseLatLngAlt(latitude, longitude)

/**
 * Returns null for every state other than Success.
 */
fun LocationState.toLatLngAlt(): LatLngAlt? = when (this) {
    is LocationState.Success -> toLatLngAlt()
    else -> null
}

/**
 * Keeps the altitude reported by the Location.
 */
fun LocationState.Success.toLatLngAlt() = location.toLatLngAlt()
