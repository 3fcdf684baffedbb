package pl.norririo.library.units_library.time

import pl.norririo.library.units_library.TextFormatter

/** So one formatter serves all time units. */
abstract class Time {

    abstract fun toMillisecond(): Millisecond

    fun toString(formatter: TextFormatter<Time>): String = formatter.format(this)
}
