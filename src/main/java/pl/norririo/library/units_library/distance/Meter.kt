package pl.norririo.library.units_library.distance

import java.text.DecimalFormat
import pl.norririo.library.units_library.TextFormatter

/**
 * A distance in whole meters.
 */
data class Meter(val value: Long) {

    fun toKilometer(): Kilometer = Kilometer(value / METERS_IN_KILOMETER)

    fun toString(formatter: TextFormatter<Meter>): String = formatter.format(this)

    companion object {
        private const val METERS_IN_KILOMETER = 1000.0

        /**
         * Below one kilometer gives meters ("850 m"), otherwise kilometers with at most one
         * decimal in the default locale ("1.2 km", "3 km").
         */
        val textKmMeterFormatter = TextFormatter<Meter> { meter ->
            if (meter.value < METERS_IN_KILOMETER) "${meter.value} m"
            else "${DecimalFormat("0.#").format(meter.toKilometer().value)} km"
        }
    }
}
