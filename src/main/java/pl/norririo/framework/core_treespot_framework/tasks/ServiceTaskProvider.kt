package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

interface ServiceTaskProvider {

    /**
     * The tasks of every database.
     */
    fun getAllServiceTasks(): List<Pair<ServiceTask, Int>>

    /**
     * The tasks of the offline data the user chose to keep.
     */
    fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>>

    /**
     * The tasks of [offlineDataType], none when the user does not keep it.
     */
    fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>

    /**
     * The tasks of [offlineDataType] whether or not the user keeps it.
     */
    fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>

    /**
     * The tasks that download [database]: by default its own download task.
     */
    fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        listOf(database.serviceTask to database.taskOrder)
}
