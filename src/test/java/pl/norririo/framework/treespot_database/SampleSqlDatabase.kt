package pl.norririo.framework.treespot_database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import java.io.File
import org.json.JSONObject
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * An in-memory database with the app's schema (src/main/assets/<key>/structure.json) and the
 * server stand-in's sample data (stubs/data/<key>/database.json), for testing the builders' SQL.
 */
internal fun sampleDatabase(key: String): SQLiteDatabase {
    val database = SQLiteDatabase.create(null)
    val structure = JSONObject(File("src/main/assets/$key/structure.json").readText())
    structure.keys().forEach { table ->
        val columns = structure.getJSONObject(table)
        val definition = columns.keys().asSequence().joinToString { "$it ${columns.getString(it)}" }
        database.execSQL("CREATE TABLE $table ($definition)")
    }
    val data = JSONObject(File("stubs/data/$key/database.json").readText())
    data.keys().forEach { table ->
        val rows = data.getJSONArray(table)
        for (index in 0 until rows.length()) {
            val row = rows.getJSONObject(index)
            val values = ContentValues()
            row.keys().forEach { column ->
                when (val value = row.get(column)) {
                    is Int -> values.put(column, value)
                    is Long -> values.put(column, value)
                    is Double -> values.put(column, value)
                    is Boolean -> values.put(column, value)
                    is String -> values.put(column, value)
                    else -> values.putNull(column)
                }
            }
            database.insertOrThrow(table, null, values)
        }
    }
    return database
}

/**
 * Runs [sql] with its values bound with their types, as the app's loader does, and returns the
 * rows as column name to value.
 */
internal fun SQLiteDatabase.rows(sql: RawSql): List<Map<String, Any?>> {
    val factory = SQLiteDatabase.CursorFactory { _, driver, table, query ->
        sql.args.forEachIndexed { index, value ->
            when (value) {
                is Long -> query.bindLong(index + 1, value)
                is Double -> query.bindDouble(index + 1, value)
                else -> query.bindString(index + 1, value as String)
            }
        }
        SQLiteCursor(driver, table, query)
    }
    return rawQueryWithFactory(factory, sql.sql, null, null).use { cursor ->
        val rows = mutableListOf<Map<String, Any?>>()
        while (cursor.moveToNext()) {
            rows += cursor.columnNames.indices.associate { index ->
                cursor.getColumnName(index) to when (cursor.getType(index)) {
                    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index)
                    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
                    Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
                    else -> null
                }
            }
        }
        rows
    }
}

internal fun SQLiteDatabase.ids(sql: RawSql): List<Long> = rows(sql).map { it.values.first() as Long }
