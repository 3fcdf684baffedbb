package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import android.database.MatrixCursor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConverterImplTest {

    private class Place(val id: Int) {
        var name = "unset"
        var distance = -1.0
    }

    private class PlaceConverter : ConverterImpl<Place>() {
        override val columns: MutableList<String>
            get() = mutableListOf("item_translation.name", "MAX(trip.distance) AS max_distance", "item.weight")

        override fun createInstance(id: Int) = Place(id)

        override fun convert(cursor: Cursor, entity: Place): Int {
            if (indexes[0] != -1) entity.name = cursor.getString(indexes[0])
            if (indexes[1] != -1) entity.distance = cursor.getDouble(indexes[1])
            return 3
        }
    }

    @Test
    fun indexesFollowColumnsAndMarkMissingOnesSoTheirFieldsKeepDefaults() {
        // The query has no weight and no name column; the id comes first.
        val cursor = MatrixCursor(arrayOf("id", "max_distance", "city")).apply {
            addRow(arrayOf<Any>(7, 2.5, "Cieszyn"))
            addRow(arrayOf<Any>(9, 4.0, "Cieszyn"))
        }
        val converter = PlaceConverter()

        val places = converter.fastConvertToList(cursor)

        assertEquals(listOf(-1, 1, -1), converter.indexes)
        assertEquals(listOf(7, 9), places.map { it.id })
        assertEquals(listOf(2.5, 4.0), places.map { it.distance })
        assertEquals(listOf("unset", "unset"), places.map { it.name })
        assertTrue(cursor.isClosed)
    }
}
