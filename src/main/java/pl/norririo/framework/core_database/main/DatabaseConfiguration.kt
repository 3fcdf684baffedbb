/*
 * Groups the settings for the local SQLite database and its server sync: file names, version,
 * group id, API base address, interferers and preferences name. Only apiBaseAddress and
 * databaseInterferers have no defaults.
 */
package pl.norririo.framework.core_database.main

import android.database.sqlite.SQLiteDatabase

data class DatabaseConfiguration(
    val dataBaseFactory: SQLiteDatabase.CursorFactory? = null,
    val dataBaseVersion: Int = 1,
    val groupId: Int = 1,
    val dataBaseName: String = "treespot.db",
    val databaseStructureFile: String = "structure.json",
    val databaseDataFile: String = "database.json",
    val apiBaseAddress: String,
    val databaseInterferers: List<DatabaseInterferer>,
    val preferencesName: String = "database_manager_preferences",
) {
    companion object {
        const val UPDATE_TIME_JSON_NAME = "update_time.json"
    }
}
