package pl.norririo.library.latlngalt.latLngAlt

/** The altitude is 0 when unknown. */
data class BaseLatLngAlt(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = 0.0
) : LatLngAlt
