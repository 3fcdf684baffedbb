/*
 * Picks the databases whose server update time is newer than the stored one. For example, a server
 * time of 100 against a stored 0 is picked, and a database missing from the map never is.
 */
package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime

class UpdateTimeChecker {

    fun getDatabaseTypesToDownload(
        updateTimeModel: Map<String, Long>,
        databaseUpdateTime: DatabaseUpdateTime
    ): List<TreespotDatabase> = TreespotDatabase.values().filter { database ->
        val serverTime = updateTimeModel[database.databaseKey] ?: return@filter false
        serverTime > databaseUpdateTime.getUpdateTime(database.databaseKey)
    }
}
