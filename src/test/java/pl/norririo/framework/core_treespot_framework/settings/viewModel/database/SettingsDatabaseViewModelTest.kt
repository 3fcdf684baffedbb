package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import android.os.Looper
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking

@RunWith(RobolectricTestRunner::class)
class SettingsDatabaseViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = ContentServer.startForApp()
    private val observer = TaskServiceObserver()
    private val updateTime = DatabaseUpdateTime(context)
    private val allTasks = listOf(ServiceTask("download_all") to 10)
    private val provider = object : ServiceTaskProvider {
        override fun getAllServiceTasks() = allTasks
        override fun getOfflineDataServiceTasks() = emptyList<Pair<ServiceTask, Int>>()
        override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType) = emptyList<Pair<ServiceTask, Int>>()
        override fun getServiceTasksForType(offlineDataType: OfflineDataType) = emptyList<Pair<ServiceTask, Int>>()
    }

    @Before
    fun setUp() {
        TreespotApplication.application = context
    }

    @After
    fun closeServer() = server.close()

    private fun startViewModel(url: String): SettingsDatabaseViewModel {
        val viewModel = SettingsDatabaseViewModel(observer, UpdateTimeNetworking(createDefaultRetrofit(url)), updateTime, provider)
        viewModel.viewStateData.observeForever { }
        viewModel.start()
        return viewModel
    }

    private fun SettingsDatabaseViewModel.awaitState(condition: (SettingsViewState) -> Boolean): SettingsViewState {
        val deadline = System.currentTimeMillis() + 10_000
        while (viewStateData.value?.let(condition) != true) {
            check(System.currentTimeMillis() < deadline) { "Last state: ${viewStateData.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewStateData.value!!
    }

    private fun SettingsDatabaseViewModel.clickUpdate(): SettingsDatabaseViewEffect? {
        onUpdateDatabaseClicked()
        return viewEffectData.value?.consume()
    }

    @Test
    fun followsTheServerAndTheDatabaseDownloads() {
        updateTime.setUpdateTime("treespot", 1718000000)
        val viewModel = startViewModel(server.url)
        assertEquals(LoadingType.API, viewModel.viewStateData.value!!.loadingType)

        // The stand-in has newer quest data: the update click synchronizes every database.
        assertEquals(SettingsViewState(isDatabaseActual = false), viewModel.awaitState { it.loadingType == LoadingType.NONE })
        assertEquals(SettingsDatabaseViewEffect.Synchronize(allTasks), viewModel.clickUpdate())

        val questTask = TreespotDatabase.QUEST.serviceTask
        observer.onNewState(TaskServiceState.STARTED(questTask))
        viewModel.awaitState { it.loadingType == LoadingType.SERVICE }
        assertNull(viewModel.clickUpdate())

        // When the download ends the server is asked again.
        updateTime.setUpdateTime("quest", 1718000000)
        observer.onNewState(TaskServiceState.FINISHED(questTask, true))
        assertEquals(SettingsViewState(isDatabaseActual = true), viewModel.awaitState { it.loadingType == LoadingType.NONE })
        assertNull(viewModel.clickUpdate())
    }

    @Test
    fun showsTheErrorOrTheMissingConnection() {
        server.route("/update_time.json") { ContentServer.respond(it, 500, "{}") }
        val failing = startViewModel(server.url).awaitState { it.showError }
        assertEquals(context.getString(R.string.error_occurred), failing.errorMessage)
        assertEquals(LoadingType.NONE, failing.loadingType)

        val url = server.url
        server.close()
        val offline = startViewModel(url).awaitState { it.showError }
        assertEquals(context.getString(R.string.no_internet_connection), offline.errorMessage)
    }
}
