/*
 * Converts trip rows. The base class reads the nine shared columns, and subclasses supply the
 * instance and may append columns after them.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.library.units_library.time.Minute

abstract class BaseTripConverter<T : SimpleTrip> : ConverterImpl<T>() {

    /**
     * The getter builds a new list on every access, so a subclass that appends to super.columns
     * never changes the base list.
     */
    override val columns: MutableList<String>
        get() = mutableListOf(
            "item_translation.name",
            "item.category_id",
            "item.photo_id",
            "item.latitude",
            "item.longitude",
            "trip.distance",
            "trip.duration",
            "trip.reversed_duration",
            "trip.difficulty",
        )

    override fun convert(cursor: Cursor, entity: T): Int {
        // True only when the query has the column and its value is not NULL; otherwise the field
        // keeps its default, e.g. distance 0.0.
        fun present(position: Int) = indexes[position] != -1 && !cursor.isNull(indexes[position])
        cursor.stringAt(indexes[0])?.let { entity.name = it }
        if (present(1)) entity.categoryId = cursor.getInt(indexes[1])
        if (present(2)) entity.photoId = cursor.getInt(indexes[2])
        if (present(3)) entity.latitude = cursor.getDouble(indexes[3])
        if (present(4)) entity.longitude = cursor.getDouble(indexes[4])
        if (present(5)) entity.distance = cursor.getDouble(indexes[5])
        // Both durations are read as whole numbers and wrapped in Minute.
        if (present(6)) entity.duration = Minute(cursor.getLong(indexes[6]))
        if (present(7)) entity.reversed_duration = Minute(cursor.getLong(indexes[7]))
        if (present(8)) entity.difficulty = cursor.getInt(indexes[8])
        // Nine columns consumed; a subclass reads its extra columns from index 9 on.
        return 9
    }
}

class SimpleTripConverter : BaseTripConverter<SimpleTrip>() {
    override fun createInstance(id: Int): SimpleTrip = SimpleTrip(id)
}
