package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime

/**
 * Tells which databases the server has newer data for.
 */
class UpdateTimeChecker {

    /**
     * The databases whose server update time in [updateTimeModel] (seconds, by database key) is
     * later than the one their local data was built from, in declaration order. A database the
     * server gives no time for is left out.
     */
    fun getDatabaseTypesToDownload(
        updateTimeModel: Map<String, Long>,
        databaseUpdateTime: DatabaseUpdateTime
    ): List<TreespotDatabase> = TreespotDatabase.values().filter { database ->
        val serverTime = updateTimeModel[database.databaseKey] ?: return@filter false
        serverTime > databaseUpdateTime.getUpdateTime(database.databaseKey)
    }
}
