package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Runs a query; the caller closes the cursor.
 */
interface SimpleLoader {
    fun simpleLoad(sql: RawSql): Cursor?
}
