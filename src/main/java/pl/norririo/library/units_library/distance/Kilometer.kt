/*
 * A distance in kilometres as a Double, made by Meter.toKilometer.
 */
package pl.norririo.library.units_library.distance

data class Kilometer(val value: Double)
