package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName

abstract class ConverterImpl<T> {

    /** As the query selects them ("table.column" or "expression AS alias"). */
    abstract val columns: MutableList<String>

    /** -1 where the query lacks the column. */
    var indexes: List<Int> = emptyList()
        private set

    abstract fun createInstance(id: Int): T

    /** Returns the number of columns read. */
    abstract fun convert(cursor: Cursor, entity: T): Int

    fun prepareIndexes(cursor: Cursor) {
        indexes = columns.map { cursor.getColumnIndex(it.removeTableName().removeIfAlias()) }
    }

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
