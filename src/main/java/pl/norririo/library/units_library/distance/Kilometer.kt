package pl.norririo.library.units_library.distance

/**
 * A distance in kilometers.
 */
data class Kilometer(val value: Double)
