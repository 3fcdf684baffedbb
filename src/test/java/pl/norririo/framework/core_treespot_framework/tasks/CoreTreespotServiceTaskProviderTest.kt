package pl.norririo.framework.core_treespot_framework.tasks

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

@RunWith(RobolectricTestRunner::class)
class CoreTreespotServiceTaskProviderTest {

    private fun task(name: String) = listOf(ServiceTask(name) to 100)

    @Test
    fun offlineTasksFollowTheSynchronizationPreferences() {
        val preferences = SynchronizationPreferences(RuntimeEnvironment.getApplication())
        val provider = object : CoreTreespotServiceTaskProvider(preferences) {
            override fun getOfflinePhotoTasks() = task("photos")
            override fun getQuestMultimediaTasks() = task("quests")
            override fun getAudioGuideMultimediaTasks() = task("audio")
            override fun getPanoramasTasks() = task("panoramas")
            override fun getMapOfflineTasks() = task("map")
        }
        assertEquals(emptyList<Pair<ServiceTask, Int>>(), provider.getOfflineDataServiceTasks())

        preferences.setSynchronized(OfflineDataType.MAP, true)
        preferences.setSynchronized(OfflineDataType.PHOTOS, true)
        assertEquals(task("photos") + task("map"), provider.getOfflineDataServiceTasks())
        assertEquals(emptyList<Pair<ServiceTask, Int>>(), provider.getSynchronizedServiceTasks(OfflineDataType.QUEST_MULTIMEDIA))
        assertEquals(task("quests"), provider.getServiceTasksForType(OfflineDataType.QUEST_MULTIMEDIA))

        preferences.setSynchronized(OfflineDataType.PHOTOS, false)
        assertEquals(task("map"), provider.getOfflineDataServiceTasks())
        // Databases are always synchronized, the guide's first.
        assertEquals(
            listOf(TreespotDatabase.GUIDE.serviceTask to 10, TreespotDatabase.QUEST.serviceTask to 20),
            provider.getAllServiceTasks()
        )
    }
}
