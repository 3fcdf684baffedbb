/*
 * Reads database cursor rows into Place and Event values. ItemRow finds its column indexes once,
 * when it is built, and then reads whichever row the cursor is on, so one instance serves all
 * rows. loadItems runs the query, steps the cursor, applies a reader to each row, drops null
 * results, and closes the cursor when done or on failure.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.Primitives
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

internal class ItemRow(private val cursor: Cursor) {

    /**
     * getColumnIndex gives -1 for a column the query did not select; intAt and doubleAt then read
     * 0.
     */
    private val name = cursor.getColumnIndex("name")
    private val categoryId = cursor.getColumnIndex("category_id")
    private val photoId = cursor.getColumnIndex("photo_id")
    private val latitude = cursor.getColumnIndex("latitude")
    private val longitude = cursor.getColumnIndex("longitude")
    private val city = cursor.getColumnIndex("city")
    private val parentId = cursor.getColumnIndex("parent_id")
    private val description = cursor.getColumnIndex("description")
    private val isInPlanner = cursor.getColumnIndex("is_in_planner")
    private val startDate = cursor.getColumnIndex("start_date")
    private val endDate = cursor.getColumnIndex("end_date")

    /**
     * Always column 0 and never looked up by name, so every query must select the id first.
     */
    val id: ItemId
        get() = ItemId(cursor.getInt(0))

    val parent: ItemId
        get() = ItemId(intAt(parentId))

    val htmlDescription: String
        get() = cursor.getNullableString(description).orEmpty()

    /**
     * Any nonzero value counts as true; without the column the result is false.
     */
    val inPlanner: Boolean
        get() = intAt(isInPlanner) != 0

    /** [requestInterferer] puts the row's extra values into the place's attributes. */
    fun toPlace(requestInterferer: (PrimitivesModifier) -> Unit = {}): Place {
        val attributes = PrimitivesModifier(cursor).also(requestInterferer).primitives
        // Attributes equal to an empty Primitives() are stored as null.
        return Place(
            id = id,
            position = BaseLatLngAlt(doubleAt(latitude), doubleAt(longitude)),
            name = cursor.getNullableString(name).orEmpty(),
            categoryId = intAt(categoryId),
            pictureId = intAt(photoId),
            cityName = cursor.getNullableString(city).orEmpty(),
            attributes = attributes.takeIf { it != Primitives() },
        )
    }

    /** Null without a start date; no end date means it ends when it starts. */
    fun toEvent(): Event? {
        val start = cursor.getNullableString(startDate)?.toTreespotDate() ?: return null
        return Event(
            id = id,
            position = BaseLatLngAlt(doubleAt(latitude), doubleAt(longitude)),
            name = cursor.getNullableString(name).orEmpty(),
            categoryId = intAt(categoryId),
            pictureId = intAt(photoId),
            startDate = start,
            endDate = cursor.getNullableString(endDate)?.toTreespotDate() ?: start,
        )
    }

    /**
     * For example, a query without photo_id gives a pictureId of 0 instead of reading column -1.
     */
    private fun intAt(index: Int): Int = if (index == -1) 0 else cursor.getInt(index)

    private fun doubleAt(index: Int): Double = if (index == -1) 0.0 else cursor.getDouble(index)
}

/** Rows [read] as null are left out. Blocking. */
internal fun <T : Any> SimpleLoader.loadItems(sql: RawSql, read: ItemRow.() -> T?): List<T> {
    // A null cursor gives an empty list, the same result as a query with no rows.
    val cursor = simpleLoad(sql) ?: return emptyList()
    return cursor.use {
        val row = ItemRow(it)
        // The same ItemRow is yielded at each step, so read must copy values out, as toPlace and
        // toEvent do; toList consumes the whole sequence before use closes the cursor.
        generateSequence { if (it.moveToNext()) row else null }.mapNotNull(read).toList()
    }
}
