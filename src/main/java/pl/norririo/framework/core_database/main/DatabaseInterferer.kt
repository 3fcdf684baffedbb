package pl.norririo.framework.core_database.main

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.DatabaseApplication

/** Changes a freshly built database before the app switches to it. */
interface DatabaseInterferer {

    /** [previous] is the database being replaced, or null when there is none yet. */
    fun interfere(database: SQLiteDatabase, previous: SQLiteDatabase?)

    companion object {
        val context: Context
            get() = DatabaseApplication.application.applicationContext
    }
}
