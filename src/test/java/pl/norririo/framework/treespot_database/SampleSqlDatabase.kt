/*
 * Builds in-memory SQLite databases for tests from two JSON files per key, and runs RawSql queries
 * on them. sampleDatabase creates each table from structure.json, which maps each table to its
 * column names and types. It then inserts every row of database.json. rows reads a result back as
 * one map per row, from column name to Long, Double or String. ids keeps only the first column of
 * each row.
 */
package pl.norririo.framework.treespot_database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.*
import java.io.File
import org.json.JSONObject
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/** In memory; text values take the column types. */
internal fun sampleDatabase(key: String): SQLiteDatabase {
    // A null path gives an in-memory database, which is gone once it is closed.
    val database = SQLiteDatabase.create(null)
    val structure = JSONObject(File("src/main/assets/$key/structure.json").readText())
    structure.keys().forEach { table ->
        val columns = structure.getJSONObject(table)
        // Columns follow the key order of the JSON object; each key becomes a name and its value
        // the declared type.
        database.execSQL("CREATE TABLE $table (${columns.keys().asSequence().joinToString { "$it ${columns.getString(it)}" }})")
    }
    val data = JSONObject(File("stubs/data/$key/database.json").readText())
    data.keys().forEach { table ->
        val rows = data.getJSONArray(table)
        for (index in 0 until rows.length()) {
            val row = rows.getJSONObject(index)
            val values = ContentValues()
            // Each non-null value goes in as text, and the column's declared type converts it, as
            // the doc comment above says; a number stays a number only where its column type
            // allows.
            row.keys().forEach { if (row.isNull(it)) values.putNull(it) else values.put(it, row.getString(it)) }
            // insertOrThrow makes a row that doesn't fit the table fail the test at once.
            database.insertOrThrow(table, null, values)
        }
    }
    return database
}

/** Binds values with their types, as the app's loader does. */
internal fun SQLiteDatabase.rows(sql: RawSql): List<Map<String, Any?>> {
    // The arguments are bound in the cursor factory because rawQueryWithFactory gets null
    // selection args here. SQLite counts positions from 1, hence index + 1. Any argument other
    // than a Long or a Double is cast to String, so another type throws.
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
    // use closes the cursor once toList has read every row.
    return rawQueryWithFactory(factory, sql.sql, null, null).use { cursor ->
        generateSequence { cursor.takeIf { it.moveToNext() } }.map {
            it.columnNames.indices.associate { index ->
                it.getColumnName(index) to when (it.getType(index)) {
                    Cursor.FIELD_TYPE_INTEGER -> it.getLong(index)
                    Cursor.FIELD_TYPE_FLOAT -> it.getDouble(index)
                    else -> it.getString(index)
                }
            }
        }.toList()
    }
}

/**
 * The first value of each row is cast to Long, so the first column must hold integers.
 */
internal fun SQLiteDatabase.ids(sql: RawSql): List<Long> = rows(sql).map { it.values.first() as Long }
