/*
 * Supplies the quest app's background service tasks to `CoreTreespotServiceTaskProvider`, which
 * receives the synchronization preferences. It overrides each task list with `ServiceTask` and
 * `Int` pairs: the database list and the quest multimedia list have entries, and every other
 * offline kind gets an empty list.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_framework.backgroundTask.DownloadQuestMultimediaTask

/** The quest tasks: the quest database, then sending the finished quests; the quest multimedia as offline data. */
class QuestSerivceTaskProvider(preferences: SynchronizationPreferences) : CoreTreespotServiceTaskProvider(preferences) {

    /**
     * Extends whatever the base class returns for `TreespotDatabase.QUEST` with one more pair, so
     * the send-quests task comes after the database tasks in the resulting list.
     */
    override fun getAllServiceTasks() = getServiceTasksForDatabase(TreespotDatabase.QUEST) + (SendQuestsTask.SERVICE_TASK to 50)

    override fun getQuestMultimediaTasks() = listOf(DownloadQuestMultimediaTask.SERVICE_TASK to 40)

    /**
     * The photo, audio guide, panorama and map overrides add no tasks for this app.
     */
    override fun getOfflinePhotoTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getAudioGuideMultimediaTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getPanoramasTasks() = emptyList<Pair<ServiceTask, Int>>()

    override fun getMapOfflineTasks() = emptyList<Pair<ServiceTask, Int>>()
}
