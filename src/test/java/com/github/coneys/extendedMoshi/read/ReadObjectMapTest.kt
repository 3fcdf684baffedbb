package com.github.coneys.extendedMoshi.read

import com.github.coneys.extendedMoshi.creation.toJsonReader
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ReadObjectMapTest {

    private fun read(json: String) = createReadObjectMap(
        json.toJsonReader(),
        "type" to ReadType.Custom { reader -> reader.nextString().uppercase() },
        "url" to ReadType.String,
    )

    @Test
    fun readsNamedFieldsEachItsWayAndSkipsTheRest() {
        val map = read("""{"extra": {"a": [1, 2]}, "url": "http://x/y", "type": "hls", "n": 3}""")
        assertEquals("http://x/y", map.getString("url"))
        assertEquals("HLS", map.getCustom<String>("type"))

        // A field that is missing or null has no value.
        val partial = read("""{"url": null}""")
        assertThrows(JsonDataException::class.java) { partial.getString("url") }
        assertThrows(JsonDataException::class.java) { partial.getCustom<String>("type") }
        // A value of the wrong kind fails the read.
        assertThrows(JsonDataException::class.java) { read("""{"url": {"a": 1}}""") }
    }
}
