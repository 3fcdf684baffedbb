/*
 * The downloadable databases with their keys and task order. Each one derives its download task
 * key from its database key.
 */
package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core.taskSystem.ServiceTask

enum class TreespotDatabase(val databaseKey: String, val taskOrder: Int) {
    GUIDE("treespot", 10),
    QUEST("quest", 20);

    val serviceTask: ServiceTask = ServiceTask("download_database_$databaseKey")
}
