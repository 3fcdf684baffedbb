package pl.norririo.framework.core_database.main

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.extensions.requireSqlIdentifier

class KeepTablesInterferer(private val tables: List<String>) : DatabaseInterferer {

    override fun interfere(database: SQLiteDatabase, previous: SQLiteDatabase?) {
        // A first build has no previous database, so nothing is kept.
        if (previous == null) return
        tables.forEach { table ->
            val columns = database.columnsOf(table).intersect(previous.columnsOf(table).toSet())
            // A table missing from either database yields no shared columns and is skipped.
            if (columns.isEmpty()) return@forEach
            previous.query(table, columns.toTypedArray(), null, null, null, null, null).use { rows ->
                while (rows.moveToNext()) {
                    database.insertOrThrow(table, null, rows.toContentValues())
                }
            }
        }
    }

    private fun SQLiteDatabase.columnsOf(table: String): List<String> =
        rawQuery("PRAGMA table_info(${table.requireSqlIdentifier()})", null).use { cursor ->
            val name = cursor.getColumnIndexOrThrow("name")
            List(cursor.count) { cursor.moveToPosition(it); cursor.getString(name) }
        }

    private fun Cursor.toContentValues() = ContentValues().also { values ->
        columnNames.forEachIndexed { index, column ->
            when (getType(index)) {
                Cursor.FIELD_TYPE_NULL -> values.putNull(column)
                Cursor.FIELD_TYPE_INTEGER -> values.put(column, getLong(index))
                Cursor.FIELD_TYPE_FLOAT -> values.put(column, getDouble(index))
                Cursor.FIELD_TYPE_BLOB -> values.put(column, getBlob(index))
                else -> values.put(column, getString(index))
            }
        }
    }
}
