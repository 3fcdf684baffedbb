/*
 * Builds the app's service task lists on top of the core provider. It adds the quest tasks to the
 * full list, keeps the offline data tasks only while downloads are allowed, and supplies its own
 * offline photo task. The audio guide, panorama and offline map lists are left empty.
 */
package pl.norririo.treespot.cieszyn.service

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestSerivceTaskProvider
import pl.norririo.treespot.application_core.network.DownloadConnection

class AppServiceTaskProvider(
    synchronizationPreferences: SynchronizationPreferences,
    private val downloadConnection: DownloadConnection,
    private val questTasks: QuestSerivceTaskProvider,
) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    /** The quest database task, listed twice, is queued once by the splash. */
    override fun getAllServiceTasks() = super.getAllServiceTasks() + questTasks.getAllServiceTasks()

    /**
     * An empty list when downloads are not allowed, so no offline data task is offered.
     */
    override fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>> =
        if (downloadConnection.isDownloadAllowed()) super.getOfflineDataServiceTasks() else emptyList()

    override fun getOfflinePhotoTasks() = listOf(ServiceModule.OFFLINE_PHOTOS_TASK to 30)

    override fun getQuestMultimediaTasks() = questTasks.getQuestMultimediaTasks()

    override fun getAudioGuideMultimediaTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getPanoramasTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getMapOfflineTasks() = emptyList<Pair<ServiceTask, Int>>()
}
