package pl.norririo.library.latlngalt.latLngAlt

/**
 * Result of [LatLngAlt.closestPointTo]: the chosen point and its distance in meters.
 */
data class ClosestPoint<T : LatLngAlt>(val point: T, val distance: Double)
