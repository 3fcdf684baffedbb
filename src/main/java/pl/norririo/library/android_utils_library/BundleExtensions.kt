/*
 * Stores and reads a title and a URL in a Bundle under package-qualified keys. A missing value
 * reads as an empty string.
 */
package pl.norririo.library.android_utils_library

import android.os.Bundle

private const val TITLE_KEY = "pl.norririo.library.android_utils_library.TITLE"
private const val URL_KEY = "pl.norririo.library.android_utils_library.URL"

/**
 * Returns the same bundle, so the puts can be chained.
 */
fun Bundle.putTitle(title: String): Bundle = apply { putString(TITLE_KEY, title) }

fun Bundle.getTitle(): String = getString(TITLE_KEY) ?: ""

val Bundle.title: String
    // Renamed for the JVM, where this getter would clash with getTitle().
    @JvmName("titleOf") get() = getTitle()

fun Bundle.putURL(url: String): Bundle = apply { putString(URL_KEY, url) }

fun Bundle.getURL(): String = getString(URL_KEY) ?: ""
