package pl.norririo.library.units_library.time

import pl.norririo.library.units_library.TextFormatter

/**
 * Common base of the time units, so one formatter serves all of them.
 */
abstract class Time {

    /**
     * The same length of time in whole milliseconds.
     */
    abstract fun toMillisecond(): Millisecond

    fun toString(formatter: TextFormatter<Time>): String = formatter.format(this)
}
