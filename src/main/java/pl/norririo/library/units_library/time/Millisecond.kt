/*
 * Time in milliseconds, the unit every Time converts to, so conversion returns itself.
 */
package pl.norririo.library.units_library.time

data class Millisecond(val value: Long) : Time() {
    override fun toMillisecond(): Millisecond = this
}
