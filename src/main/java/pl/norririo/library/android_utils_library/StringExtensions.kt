/*
 * String helpers that fold Polish letters to ASCII, strip an http or https scheme, and number the
 * items of a list line by line.
 */
package pl.norririo.library.android_utils_library

private val polishSigns = mapOf(
    'ą' to 'a', 'ć' to 'c', 'ę' to 'e', 'ł' to 'l', 'ń' to 'n',
    'ó' to 'o', 'ś' to 's', 'ź' to 'z', 'ż' to 'z'
)

/**
 * Lowercases first, so only the lowercase letters need mapping: "Łódź" becomes "lodz".
 */
fun String.removePolishSignsAndLowerCase(): String =
    lowercase().map { polishSigns[it] ?: it }.joinToString("")

fun String.removeHTTPandHTTPS(): String = when {
    startsWith("https://", ignoreCase = true) -> substring("https://".length)
    startsWith("http://", ignoreCase = true) -> substring("http://".length)
    else -> this
}

/**
 * For example, [a, b] gives "0: a" and "1: b" on separate lines.
 */
fun Iterable<*>.println(): String =
    withIndex().joinToString("\n") { (index, value) -> "$index: $value" }
