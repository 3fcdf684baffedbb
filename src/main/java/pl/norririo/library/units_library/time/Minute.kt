/*
 * Time in whole minutes; 2 minutes converts to 120,000 ms.
 */
package pl.norririo.library.units_library.time

data class Minute(val value: Long) : Time() {
    override fun toMillisecond(): Millisecond = Millisecond(value * MILLIS_IN_MINUTE)

    private companion object {
        const val MILLIS_IN_MINUTE = 60_000L
    }
}
