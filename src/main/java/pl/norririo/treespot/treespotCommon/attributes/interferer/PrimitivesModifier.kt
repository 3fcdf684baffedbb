package pl.norririo.treespot.treespotCommon.attributes.interferer

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.treespot.treespotCommon.attributes.Primitives

class PrimitivesModifier(private val cursor: Cursor) {

    private val values = mutableMapOf<String, Any>()

    val primitives: Primitives
        get() = Primitives(values.toMap())

    /** [column] is named as selected, as in "item.parent_id"; SQL NULL gives 0. */
    fun getInt(column: String): Int = cursor.getInt(indexOf(column))

    fun putInt(key: String, value: Int) {
        values[key] = value
    }

    /** A cursor names a column selected as "table.column" just "column", and an aliased one by its alias. */
    private fun indexOf(column: String): Int {
        val exact = cursor.getColumnIndex(column)
        return if (exact != -1) exact
        else cursor.getColumnIndexOrThrow(column.removeIfAlias().removeTableName())
    }
}
