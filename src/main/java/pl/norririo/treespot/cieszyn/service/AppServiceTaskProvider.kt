package pl.norririo.treespot.cieszyn.service

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_quest_framework.backgroundTask.DownloadQuestMultimediaTask
import pl.norririo.treespot.application_core.network.DownloadConnection

class AppServiceTaskProvider(
    synchronizationPreferences: SynchronizationPreferences,
    private val downloadConnection: DownloadConnection,
) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>> =
        if (downloadConnection.isDownloadAllowed()) super.getOfflineDataServiceTasks() else emptyList()

    override fun getOfflinePhotoTasks() = listOf(ServiceModule.OFFLINE_PHOTOS_TASK to 30)

    override fun getQuestMultimediaTasks() = listOf(DownloadQuestMultimediaTask.SERVICE_TASK to 40)

    override fun getAudioGuideMultimediaTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getPanoramasTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getMapOfflineTasks() = emptyList<Pair<ServiceTask, Int>>()
}
