/*
 * Pairs the quest multimedia offline data type with the background task that downloads quest
 * media.
 */
package pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.backgroundTask.DownloadQuestMultimediaTask

class QuestMultimediaDataProvider : OfflineDataProvider {

    val offlineDataType: OfflineDataType = OfflineDataType.QUEST_MULTIMEDIA

    /**
     * Refers to the SERVICE_TASK object defined on DownloadQuestMultimediaTask instead of creating
     * a task for each provider.
     */
    val serviceTask: ServiceTask = DownloadQuestMultimediaTask.SERVICE_TASK
}
