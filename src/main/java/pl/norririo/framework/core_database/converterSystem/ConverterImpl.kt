package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName

/** Turns cursor rows into entities. */
abstract class ConverterImpl<T> {

    /**
     * Columns as the query selects them ("table.column" or "expression AS alias").
     */
    abstract val columns: MutableList<String>

    /** Cursor index of each entry of [columns], in the same order; -1 where the query lacks the column. */
    var indexes: List<Int> = emptyList()
        private set

    abstract fun createInstance(id: Int): T

    /**
     * Fills [entity] from the cursor's current row and returns the number of columns it reads.
     */
    abstract fun convert(cursor: Cursor, entity: T): Int

    fun prepareIndexes(cursor: Cursor) {
        indexes = columns.map { cursor.getColumnIndex(it.removeTableName().removeIfAlias()) }
    }

    /**
     * One entity per row, in row order; closes the cursor.
     */
    fun fastConvertToList(cursor: Cursor): List<T> = cursor.use {
        prepareIndexes(it)
        val entities = ArrayList<T>(it.count)
        while (it.moveToNext()) {
            val entity = createInstance(it.getInt(0))
            convert(it, entity)
            entities += entity
        }
        entities
    }
}
