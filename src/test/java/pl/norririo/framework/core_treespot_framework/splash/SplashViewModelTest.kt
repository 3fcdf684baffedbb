package pl.norririo.framework.core_treespot_framework.splash

import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {

    private val server = ContentServer.startForApp()

    @After
    fun closeServer() = server.close()

    @Test
    fun postsTasksOfOutdatedDatabasesOnlyOnceInitialized() {
        // The stand-in's data is from 1718000000 for both databases; the guide has it already.
        val updateTime = DatabaseUpdateTime(RuntimeEnvironment.getApplication())
        updateTime.setUpdateTime("treespot", 1718000000)
        val provider = object : ServiceTaskProvider {
            override fun getAllServiceTasks() = emptyList<Pair<ServiceTask, Int>>()
            override fun getOfflineDataServiceTasks() = emptyList<Pair<ServiceTask, Int>>()
            override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType) = emptyList<Pair<ServiceTask, Int>>()
            override fun getServiceTasksForType(offlineDataType: OfflineDataType) = emptyList<Pair<ServiceTask, Int>>()
        }
        val viewModel = SplashViewModel(UpdateTimeNetworking(createDefaultRetrofit(server.url)), updateTime, provider)
        val responses = Collections.synchronizedList(mutableListOf<List<Pair<ServiceTask, Int>>>())
        val answered = CountDownLatch(1)
        viewModel.onNewTasksResponse = { tasks -> responses += tasks; answered.countDown() }

        viewModel.checkDatabase()
        viewModel.setInitialized()
        viewModel.checkDatabase()

        assertTrue(answered.await(10, TimeUnit.SECONDS))
        Thread.sleep(200)
        assertEquals(listOf(listOf(TreespotDatabase.QUEST.serviceTask to 20)), responses.toList())
    }
}
