// A small working stand-in for the extendedMoshi helpers (com.github.coneys.extendedMoshi), which
// can't be had here: builds Moshi readers from text.
package com.github.coneys.extendedMoshi.creation

import com.squareup.moshi.JsonReader
import okio.Buffer

/**
 * A Moshi reader over this JSON text.
 */
fun String.toJsonReader(): JsonReader = JsonReader.of(Buffer().writeUtf8(this))
