// Stand-in for the extendedMoshi helpers (com.github.coneys.extendedMoshi), which can't be had
// here: reads chosen fields of one JSON object into a map.
package com.github.coneys.extendedMoshi.read

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

sealed class ReadType {

    abstract fun read(reader: JsonReader): Any?

    object String : ReadType() {
        override fun read(reader: JsonReader): Any? = reader.nextString()
    }

    /** [read] must consume exactly the field's value from the reader. */
    class Custom<T>(private val read: (JsonReader) -> T) : ReadType() {
        override fun read(reader: JsonReader): Any? = read.invoke(reader)
    }
}

class ReadObjectMap internal constructor(private val values: Map<kotlin.String, Any?>) {

    fun getString(name: kotlin.String): kotlin.String = get(name) as kotlin.String

    @Suppress("UNCHECKED_CAST")
    fun <T> getCustom(name: kotlin.String): T = get(name) as T

    private fun get(name: kotlin.String): Any =
        values[name] ?: throw JsonDataException("Required value '$name' missing")
}

fun createReadObjectMap(reader: JsonReader, vararg types: Pair<kotlin.String, ReadType>): ReadObjectMap {
    val readTypes = types.toMap()
    val values = mutableMapOf<kotlin.String, Any?>()
    reader.beginObject()
    while (reader.hasNext()) {
        val name = reader.nextName()
        val type = readTypes[name]
        when {
            type == null -> reader.skipValue()
            reader.peek() == JsonReader.Token.NULL -> values[name] = reader.nextNull<Any>()
            else -> values[name] = type.read(reader)
        }
    }
    reader.endObject()
    return ReadObjectMap(values)
}
