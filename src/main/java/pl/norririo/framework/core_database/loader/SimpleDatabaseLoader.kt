/*
 * Runs a RawSql query against whatever database the manager holds at call time, binding the RawSql
 * arguments through a cursor factory instead of the string selection-args array.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/** Queries the database of [databaseManager], so after an update it reads the new one. */
class SimpleDatabaseLoader(private val databaseManager: AbstractDatabaseManager) : SimpleLoader {

    override fun simpleLoad(sql: RawSql): Cursor? {
        // Arguments are bound when the factory builds the cursor, and positions are one-based: arg
        // 0 goes to position 1. Long and Int bind as integers, Double as a real, and any other
        // value as its toString text.
        val factory = SQLiteDatabase.CursorFactory { _, driver, editTable, query ->
            sql.args.forEachIndexed { position, value ->
                when (value) {
                    is Long -> query.bindLong(position + 1, value)
                    is Int -> query.bindLong(position + 1, value.toLong())
                    is Double -> query.bindDouble(position + 1, value)
                    else -> query.bindString(position + 1, value.toString())
                }
            }
            SQLiteCursor(driver, editTable, query)
        }
        // Selection args are null because the factory has already bound them.
        return databaseManager.database.rawQueryWithFactory(factory, sql.sql, null, null)
    }
}
