package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/** The caller closes the cursor. */
interface SimpleLoader {
    fun simpleLoad(sql: RawSql): Cursor?
}
