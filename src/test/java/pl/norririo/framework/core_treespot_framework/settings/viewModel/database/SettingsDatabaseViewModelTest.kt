/*
 * Drives SettingsDatabaseViewModel against a ContentServer and a TaskServiceObserver that the test
 * feeds by hand, checking its loading, up-to-date and error states and the effect of the update
 * click. It also checks CoreTreespotServiceTaskProvider against the synchronization preferences.
 * Finally, it checks which outdated databases SplashViewModel and UpdateTimeChecker pick.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import android.os.Looper
import contentserver.ContentServer
import java.util.Collections
import java.util.concurrent.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.taskSystem.*
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.database.*
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.splash.SplashViewModel
import pl.norririo.framework.core_treespot_framework.tasks.*
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking

@RunWith(RobolectricTestRunner::class)
class SettingsDatabaseViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = ContentServer.startForApp()
    /**
     * Shared with the view model, so onNewState calls here stand for running downloads.
     */
    private val observer = TaskServiceObserver()
    private val updateTime = DatabaseUpdateTime(context)
    private val allTasks = listOf(ServiceTask("download_all") to 10)
    /**
     * Answers getAllServiceTasks with allTasks, which the update click hands back in its
     * Synchronize effect.
     */
    private val provider = object : ServiceTaskProvider {
        override fun getAllServiceTasks() = allTasks
        override fun getOfflineDataServiceTasks() = TODO()
        override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType) = TODO()
        override fun getServiceTasksForType(offlineDataType: OfflineDataType) = TODO()
    }

    @After
    fun closeServer() = server.close()

    private fun startViewModel(url: String): SettingsDatabaseViewModel {
        TreespotApplication.application = context
        val viewModel = SettingsDatabaseViewModel(observer, UpdateTimeNetworking(createDefaultRetrofit(url)), updateTime, provider)
        // An observer keeps the state LiveData active while the test polls its value.
        viewModel.viewStateData.observeForever { }
        viewModel.start()
        return viewModel
    }

    /**
     * Polls for up to 10 s, idling the main looper so posted state updates run and sleeping 10 ms
     * between tries; on timeout, check fails and names the last state.
     */
    private fun SettingsDatabaseViewModel.awaitState(condition: (SettingsViewState) -> Boolean): SettingsViewState {
        val deadline = System.currentTimeMillis() + 10_000
        while (viewStateData.value?.let(condition) != true) {
            check(System.currentTimeMillis() < deadline) { "Last state: ${viewStateData.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewStateData.value!!
    }

    /**
     * Returns the effect the click left, consumed, or null if none is waiting to be consumed.
     */
    private fun SettingsDatabaseViewModel.clickUpdate(): SettingsDatabaseViewEffect? {
        onUpdateDatabaseClicked()
        return viewEffectData.value?.consume()
    }

    @Test
    fun followsTheServerAndTheDatabaseDownloads() {
        updateTime.setUpdateTime("treespot", 1718000000)
        val viewModel = startViewModel(server.url)
        // Right after start, the view model is fetching the server's update times.
        assertEquals(LoadingType.API, viewModel.viewStateData.value!!.loadingType)

        // The stand-in has newer quest data: the update click synchronizes every database.
        assertEquals(SettingsViewState(isDatabaseActual = false), viewModel.awaitState { it.loadingType == LoadingType.NONE })
        assertEquals(SettingsDatabaseViewEffect.Synchronize(allTasks), viewModel.clickUpdate())

        val questTask = TreespotDatabase.QUEST.serviceTask
        observer.onNewState(TaskServiceState.STARTED(questTask))
        // A running download switches the state to SERVICE loading, and the click then gives no
        // effect.
        viewModel.awaitState { it.loadingType == LoadingType.SERVICE }
        assertNull(viewModel.clickUpdate())

        updateTime.setUpdateTime("quest", 1718000000)
        observer.onNewState(TaskServiceState.FINISHED(questTask, true))
        // Once the quest time matches the server and its task finishes, the database counts as
        // current and the click again gives no effect.
        assertEquals(SettingsViewState(isDatabaseActual = true), viewModel.awaitState { it.loadingType == LoadingType.NONE })
        assertNull(viewModel.clickUpdate())
    }

    @Test
    fun showsTheErrorOrTheMissingConnection() {
        server.route("/update_time.json") { ContentServer.respond(it, 500, "{}") }
        // A 500 from the update time endpoint shows the general error message and stops loading.
        val failing = startViewModel(server.url).awaitState { it.showError }
        assertEquals(context.getString(R.string.error_occurred), failing.errorMessage)
        assertEquals(LoadingType.NONE, failing.loadingType)

        // The address is kept before closing, so the next view model calls a server that is gone
        // and gets the no-connection message.
        val url = server.url
        server.close()
        val offline = startViewModel(url).awaitState { it.showError }
        assertEquals(context.getString(R.string.no_internet_connection), offline.errorMessage)
    }

    @Test
    fun offlineTasksFollowTheSynchronizationPreferences() {
        fun task(name: String) = listOf(ServiceTask(name) to 100)
        val preferences = SynchronizationPreferences(context)
        val provider = object : CoreTreespotServiceTaskProvider(preferences) {
            override fun getOfflinePhotoTasks() = task("photos")
            override fun getQuestMultimediaTasks() = task("quests")
            override fun getAudioGuideMultimediaTasks() = task("audio")
            override fun getPanoramasTasks() = task("panoramas")
            override fun getMapOfflineTasks() = task("map")
        }
        // Nothing is marked synchronized yet, so there are no offline tasks.
        assertEquals(emptyList<Pair<ServiceTask, Int>>(), provider.getOfflineDataServiceTasks())
        preferences.setSynchronized(OfflineDataType.MAP, true)
        preferences.setSynchronized(OfflineDataType.PHOTOS, true)
        // Photos come before map, whatever order the preferences were set in.
        assertEquals(task("photos") + task("map"), provider.getOfflineDataServiceTasks())
        assertEquals(emptyList<Pair<ServiceTask, Int>>(), provider.getSynchronizedServiceTasks(OfflineDataType.QUEST_MULTIMEDIA))
        // getServiceTasksForType ignores the preferences, unlike getSynchronizedServiceTasks.
        assertEquals(task("quests"), provider.getServiceTasksForType(OfflineDataType.QUEST_MULTIMEDIA))
        assertEquals(listOf(TreespotDatabase.GUIDE.serviceTask to 10, TreespotDatabase.QUEST.serviceTask to 20), provider.getAllServiceTasks())
    }

    @Test
    fun splashPostsTasksOfOutdatedDatabasesOnlyOnceInitialized() {
        // The stand-in's data is from 1718000000 for both databases; the guide has it already.
        updateTime.setUpdateTime("treespot", 1718000000)
        val viewModel = SplashViewModel(UpdateTimeNetworking(createDefaultRetrofit(server.url)), updateTime, provider)
        val responses = Collections.synchronizedList(mutableListOf<List<Pair<ServiceTask, Int>>>())
        val answered = CountDownLatch(1)
        viewModel.onNewTasksResponse = { tasks -> responses += tasks; answered.countDown() }
        viewModel.checkDatabase()
        viewModel.setInitialized()
        // The call before setInitialized must post nothing; the call after it posts once, with
        // only the quest task, since the guide's time already matches.
        viewModel.checkDatabase()
        assertTrue(answered.await(10, TimeUnit.SECONDS))
        // Waits a little longer so that a late second response would be caught.
        Thread.sleep(200)
        assertEquals(listOf(listOf(TreespotDatabase.QUEST.serviceTask to 20)), responses.toList())

        // A key the server leaves out is not downloaded, nor is an older time.
        updateTime.setUpdateTime("treespot", 100)
        updateTime.setUpdateTime("quest", 200)
        val checker = UpdateTimeChecker()
        // A newer treespot time gives GUIDE, and the other key matches no database.
        assertEquals(listOf(TreespotDatabase.GUIDE), checker.getDatabaseTypesToDownload(mapOf("treespot" to 101L, "other" to 500L), updateTime))
        // An older treespot time and an equal quest time leave nothing to download.
        assertEquals(emptyList<TreespotDatabase>(), checker.getDatabaseTypesToDownload(mapOf("treespot" to 99L, "quest" to 200L), updateTime))
    }
}
