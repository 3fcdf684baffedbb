package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * The app's databases, by [databaseKey] (AbstractDatabaseManager.databaseKey: the key of their
 * update time on the server). [serviceTask] downloads the database; its tasks run in
 * [taskOrder], before the offline data that needs them.
 */
enum class TreespotDatabase(val databaseKey: String, val taskOrder: Int) {
    GUIDE("treespot", 10),
    QUEST("quest", 20);

    val serviceTask: ServiceTask = ServiceTask("download_database_$databaseKey")
}
