package pl.norririo.framework.core_database.main

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.DatabaseApplication

/** Changes a freshly built database before the app switches to it, e.g. */
interface DatabaseInterferer {

    /**
     * [previous] is the database being replaced, or null when there is none yet.
     */
    fun interfere(database: SQLiteDatabase, previous: SQLiteDatabase?)

    companion object {
        /**
         * The application context, for code that needs one and has none at hand.
         */
        val context: Context
            get() = DatabaseApplication.application.applicationContext
    }
}
