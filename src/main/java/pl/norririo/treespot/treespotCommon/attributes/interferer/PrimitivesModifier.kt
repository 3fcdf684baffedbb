package pl.norririo.treespot.treespotCommon.attributes.interferer

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.treespot.treespotCommon.attributes.Primitives

/**
 * Handed to a request interferer once for each row an item is read from: it reads the row's
 * columns and puts the values the item should carry into [primitives].
 *
 * @param cursor positioned at the row; it is only read, never moved.
 */
class PrimitivesModifier(private val cursor: Cursor) {

    private val values = mutableMapOf<String, Any>()

    /**
     * What was put so far.
     */
    val primitives: Primitives
        get() = Primitives(values.toMap())

    /**
     * [column] is named as it was selected, e.g. "item.parent_id"; SQL NULL gives 0. A column the
     * query did not select throws IllegalArgumentException.
     */
    fun getInt(column: String): Int = cursor.getInt(indexOf(column))

    fun putInt(key: String, value: Int) {
        values[key] = value
    }

    /**
     * A cursor names a column selected as "table.column" just "column", and an aliased one by its
     * alias.
     */
    private fun indexOf(column: String): Int {
        val exact = cursor.getColumnIndex(column)
        return if (exact != -1) exact
        else cursor.getColumnIndexOrThrow(column.removeIfAlias().removeTableName())
    }
}
