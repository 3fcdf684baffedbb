/*
 * Time in whole seconds, plus a shared formatter that shows any Time as whole minutes.
 */
package pl.norririo.library.units_library.time

import pl.norririo.library.units_library.TextFormatter

data class Second(val value: Long) : Time() {

    override fun toMillisecond(): Millisecond = Millisecond(value * MILLIS_IN_SECOND)

    companion object {
        private const val MILLIS_IN_SECOND = 1000L
        private const val MILLIS_IN_MINUTE = 60_000L

        // Adding half a minute before integer division rounds to the nearest minute: 89 s gives 1
        // min, 90 s gives 2 min.
        val textMinuteFormatter = TextFormatter<Time> { time ->
            val minutes = (time.toMillisecond().value + MILLIS_IN_MINUTE / 2) / MILLIS_IN_MINUTE
            "$minutes min"
        }
    }
}
