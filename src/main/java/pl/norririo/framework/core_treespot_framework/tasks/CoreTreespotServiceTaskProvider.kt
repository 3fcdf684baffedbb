/*
 * Builds lists of service tasks, each paired with an Int, either per database or per offline data
 * type, and leaves creating the tasks to subclasses. getAllServiceTasks passes every
 * TreespotDatabase value through getServiceTasksForDatabase, which is not implemented here.
 * getOfflineDataServiceTasks passes every OfflineDataType through getSynchronizedServiceTasks.
 * That method keeps only the types the preferences mark as synchronized, then
 * getServiceTasksForType dispatches each one to one of five abstract getters.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

abstract class CoreTreespotServiceTaskProvider(private val synchronizationPreferences: SynchronizationPreferences) : ServiceTaskProvider {

    //region Create service tasks

    override fun getAllServiceTasks(): List<Pair<ServiceTask, Int>> {
        val serviceTasks = mutableListOf<Pair<ServiceTask, Int>>()

        // The result follows the enum's declaration order, so reordering TreespotDatabase reorders
        // the tasks.
        TreespotDatabase.values().forEach { database ->
            serviceTasks += getServiceTasksForDatabase(database)
        }

        return serviceTasks
    }

    override fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>> {
        val serviceTasks = mutableListOf<Pair<ServiceTask, Int>>()

        // Unsynchronized types contribute nothing, so with no synchronized type the result is an
        // empty list.
        OfflineDataType.values().forEach { offlineDataType ->
            serviceTasks += getSynchronizedServiceTasks(offlineDataType)
        }

        return serviceTasks
    }

    override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>> {
        val serviceTasks = mutableListOf<Pair<ServiceTask, Int>>()

        // A type that is not synchronized yields an empty list, never null.
        if (synchronizationPreferences.isSynchronized(offlineDataType)) {
            serviceTasks += getServiceTasksForType(offlineDataType)
        }

        return serviceTasks
    }

    /**
     * This method does not consult the preferences. Callers that need the synchronization filter
     * must go through getSynchronizedServiceTasks.
     */
    override fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>> {
        val serviceTasks = mutableListOf<Pair<ServiceTask, Int>>()

        // Each OfflineDataType maps to exactly one abstract getter, so adding a type needs a new
        // branch here and a getter for subclasses to implement.
        when (offlineDataType) {
            OfflineDataType.PHOTOS -> {
                serviceTasks += getOfflinePhotoTasks()
            }

            OfflineDataType.QUEST_MULTIMEDIA -> {
                serviceTasks += getQuestMultimediaTasks()
            }

            OfflineDataType.AUDIO_GUIDE_MULTIMEDIA -> {
                serviceTasks += getAudioGuideMultimediaTasks()
            }

            OfflineDataType.PANORAMAS -> {
                serviceTasks += getPanoramasTasks()
            }

            OfflineDataType.MAP -> {
                serviceTasks += getMapOfflineTasks()
            }
        }

        return serviceTasks
    }

    //region Offline data tasks

    abstract fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>

    //endregion

    //endregion

}
