/*
 * A whole-metre distance that converts to kilometres and formats through a TextFormatter.
 */
package pl.norririo.library.units_library.distance

import java.text.DecimalFormat
import pl.norririo.library.units_library.TextFormatter

data class Meter(val value: Long) {

    fun toKilometer(): Kilometer = Kilometer(value / METERS_IN_KILOMETER)

    fun toString(formatter: TextFormatter<Meter>): String = formatter.format(this)

    companion object {
        private const val METERS_IN_KILOMETER = 1000.0

        // Under 1000 it prints metres, e.g. 999 m. From 1000 it prints kilometres with at most one
        // decimal, so 1260 gives 1.3 km and 2000 gives 2 km, using the default locale's decimal
        // separator.
        val textKmMeterFormatter = TextFormatter<Meter> { meter ->
            if (meter.value < METERS_IN_KILOMETER) "${meter.value} m"
            else "${DecimalFormat("0.#").format(meter.toKilometer().value)} km"
        }
    }
}
