package pl.norririo.library.latlngalt.latLngAlt

/** [distance] is in meters. */
data class ClosestPoint<T : LatLngAlt>(val point: T, val distance: Double)
