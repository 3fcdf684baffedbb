package pl.norririo.treespot.navFrameworkRepository.multimedia

import android.database.MatrixCursor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia.ScaledPhoto
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId

@RunWith(RobolectricTestRunner::class)
class MultimediaCursorConverterTest {

    @Test
    fun convertsEveryTypeAndSkipsRowsItCannotRead() {
        val cursor = MatrixCursor(arrayOf("id", "type", "role", "data", "author", "title")).apply {
            addRow(arrayOf(1, 1, "gallery", null, "Anna", "Front"))
            addRow(arrayOf(2, 2, "audio", null, null, "Story"))
            addRow(arrayOf(3, 3, "video", "M7lc1UVf-VE", null, "Film"))
            addRow(arrayOf(4, 4, "gallery", "49.749;18.630;49.747;18.633;c.1930", "Archive", "Old"))
            addRow(arrayOf(5, 5, "stream", """{"type": "audio", "url": "https://s/live.mp3"}""", null, "Live"))
            // No title: read as empty.
            addRow(arrayOf(6, 6, "panorama", "spherical", "Jan", null))
            // Broken: too few old photo fields, an unknown type, a panorama without its type.
            addRow(arrayOf(7, 4, "gallery", "49.749;18.630", null, "Bad"))
            addRow(arrayOf(8, 99, "gallery", null, null, "Bad"))
            addRow(arrayOf(9, 6, "panorama", null, null, "Bad"))
        }

        val multimedia = MultimediaCursorConverter.convert(cursor)

        assertEquals(
            listOf(
                ScaledPhoto.Image(MultimediaId(1), "gallery", "Anna", "Front"),
                ItemMultimedia.Sound(MultimediaId(2), "audio", "Story"),
                ScaledPhoto.Youtube(MultimediaId(3), "video", "M7lc1UVf-VE", "Film"),
                // A year that is not a number is unknown.
                ScaledPhoto.Oldphoto(
                    MultimediaId(4), "gallery", "Archive",
                    BaseLatLngAlt(49.749, 18.630), BaseLatLngAlt(49.747, 18.633), null, "Old"
                ),
                ItemMultimedia.Stream(MultimediaId(5), "stream", "https://s/live.mp3", ItemMultimedia.Stream.Type.AUDIO),
                ScaledPhoto.Panorama(MultimediaId(6), "panorama", "Jan", ScaledPhoto.Panorama.Type.SPHERICAL, ""),
            ),
            multimedia
        )
        assertTrue(cursor.isClosed)
    }
}
