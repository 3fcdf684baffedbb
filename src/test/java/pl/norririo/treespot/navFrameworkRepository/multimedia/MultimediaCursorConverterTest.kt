/*
 * Checks that multimedia rows are turned into typed items, and that UrlProvider builds file
 * addresses. The type column chooses the kind of item. The data column holds each kind's extra
 * fields, as semicolon-separated values or JSON. A row that cannot be read is dropped while the
 * others are still converted.
 */
package pl.norririo.treespot.navFrameworkRepository.multimedia

import android.database.MatrixCursor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.*
import pl.norririo.treespot.guideCommon.multimedia.*
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia.ScaledPhoto

@RunWith(RobolectricTestRunner::class)
class MultimediaCursorConverterTest {

    @Test
    fun convertsEveryTypeAndSkipsRowsItCannotRead() {
        // The rows give, in order: id, type, role, data, author and title.
        val cursor = MatrixCursor(arrayOf("id", "type", "role", "data", "author", "title")).apply {
            addRow(arrayOf(2, 2, "audio", null, null, "Story"))
            // Old-photo data is two latitude;longitude pairs followed by a year field. The row
            // below, with only one pair, is left out.
            addRow(arrayOf(4, 4, "gallery", "49.749;18.630;49.747;18.633;c.1930", "Archive", "Old"))
            // The stream's URL and its AUDIO type are both read from this JSON.
            addRow(arrayOf(5, 5, "stream", """{"type": "audio", "url": "https://s/live.mp3"}""", null, "Live"))
            addRow(arrayOf(6, 6, "panorama", "spherical", "Jan", null))
            // Broken: too few old photo fields, an unknown type, a panorama without its type.
            addRow(arrayOf(7, 4, "gallery", "49.749;18.630", null, "Bad"))
            addRow(arrayOf(8, 99, "gallery", null, null, "Bad"))
            addRow(arrayOf(9, 6, "panorama", null, null, "Bad"))
        }
        // A year that is not a number is unknown; no title is read as empty.
        assertEquals(
            listOf(
                ItemMultimedia.Sound(MultimediaId(2), "audio", "Story"),
                ScaledPhoto.Oldphoto(MultimediaId(4), "gallery", "Archive", BaseLatLngAlt(49.749, 18.630), BaseLatLngAlt(49.747, 18.633), null, "Old"),
                ItemMultimedia.Stream(MultimediaId(5), "stream", "https://s/live.mp3", ItemMultimedia.Stream.Type.AUDIO),
                ScaledPhoto.Panorama(MultimediaId(6), "panorama", "Jan", ScaledPhoto.Panorama.Type.SPHERICAL, ""),
            ),
            MultimediaCursorConverter.convert(cursor)
        )
        // The converter closes the cursor it was given, so a caller cannot read from it
        // afterwards.
        assertTrue(cursor.isClosed)
    }

    @Test
    fun urlsAreBuiltUnderTheBaseUrl() {
        // baseUrl is shared global state, so it is set back to empty at the end of the test.
        UrlProvider.baseUrl = "https://city-guide.example"
        assertEquals("https://city-guide.example/api/multimedia/7/xxlarge", UrlProvider.getItemPictureUrl(7, ImageSize.XXLARGE))
        assertEquals("https://city-guide.example/api/categories/3/icon/medium", UrlProvider.getCategoryIconUrl(3, ImageSize.MEDIUM))
        assertEquals("https://city-guide.example/api/quest-tasks/5/audio", UrlProvider.getQuestGameAudioUrl(5))
        // An id of 0 gives an empty string rather than an address.
        assertEquals("", UrlProvider.getItemPictureUrl(0, ImageSize.MEDIUM))
        assertEquals("", UrlProvider.getCategoryIconUrl(0, ImageSize.MEDIUM))
        UrlProvider.baseUrl = ""
    }
}
