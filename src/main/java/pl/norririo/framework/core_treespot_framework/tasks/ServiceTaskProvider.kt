package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

interface ServiceTaskProvider {

    fun getAllServiceTasks(): List<Pair<ServiceTask, Int>>

    /** The tasks of the offline data the user chose to keep. */
    fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>>

    /** None when the user does not keep [offlineDataType]. */
    fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>

    /** Whether or not the user keeps [offlineDataType]. */
    fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>

    fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        listOf(database.serviceTask to database.taskOrder)
}
