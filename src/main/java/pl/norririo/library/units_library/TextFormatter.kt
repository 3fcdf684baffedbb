package pl.norririo.library.units_library

/**
 * Turns a unit value into text for the UI.
 */
fun interface TextFormatter<in T> {
    fun format(value: T): String
}
