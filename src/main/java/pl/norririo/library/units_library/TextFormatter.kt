/*
 * Turns a value into display text; it is contravariant, so a TextFormatter<Time> serves every Time
 * subtype.
 */
package pl.norririo.library.units_library

fun interface TextFormatter<in T> {
    fun format(value: T): String
}
