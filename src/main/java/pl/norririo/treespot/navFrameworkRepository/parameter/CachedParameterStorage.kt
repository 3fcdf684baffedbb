package pl.norririo.treespot.navFrameworkRepository.parameter

import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage

class CachedParameterStorage(private val databaseManager: AbstractDatabaseManager) : ParameterStorage {

    private val values = HashMap<String, String>()

    private var valuesDatabase: SQLiteDatabase? = null

    @Synchronized
    override fun get(name: String): String? = currentValues()[name]

    @Synchronized
    override fun put(name: String, value: String) {
        currentValues()[name] = value
    }

    private fun currentValues(): MutableMap<String, String> {
        val database = databaseManager.database
        if (database !== valuesDatabase) {
            values.clear()
            valuesDatabase = database
        }
        return values
    }
}
