// Stand-in for the extendedMoshi helpers (com.github.coneys.extendedMoshi), which can't be had
// here: Moshi readers from text.
package com.github.coneys.extendedMoshi.creation

import com.squareup.moshi.JsonReader
import okio.Buffer

fun String.toJsonReader(): JsonReader = JsonReader.of(Buffer().writeUtf8(this))
