package pl.norririo.library.units_library.time

/**
 * A length of time in milliseconds.
 */
data class Millisecond(val value: Long) : Time() {
    override fun toMillisecond(): Millisecond = this
}
