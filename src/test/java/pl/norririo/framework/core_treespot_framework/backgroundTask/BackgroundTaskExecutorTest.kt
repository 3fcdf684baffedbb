package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.component.GuideDatabaseComponent
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.tasks.TasksModule
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskExecutorTest {

    private val server = ContentServer.startForApp()

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun downloadsTheGuideDatabaseOnceAndReportsProgressAndErrors() {
        TreespotDatabaseManager.initialize(RuntimeEnvironment.getApplication(), "https://city-guide.example/")
        // The framework's own definitions: the executor and the guide's download task.
        val koin = startKoin { modules(listOf(TasksModule()) + GuideDatabaseComponent.modules) }.koin
        val executor = koin.get<BackgroundTaskExecutor>()
        val states = Collections.synchronizedList(mutableListOf<TaskServiceState>())
        koin.get<TaskServiceObserver>().stateEmitter.subscribe { states += it }
        val task = TreespotDatabase.GUIDE.serviceTask
        val bundle = Bundle().putServiceTask(task, 10).putServiceTask(TreespotDatabase.QUEST.serviceTask, 20)

        // Asked twice while queued, the task runs once; the quest task has no definition here.
        val first = executor.execute(bundle)
        val second = executor.execute(Bundle().putServiceTask(task))
        runBlocking { first.join(); second.join() }

        assertEquals(1, states.count { it is TaskServiceState.STARTED })
        val progress = states.filterIsInstance<TaskServiceState.PROGRESS>().map { it.taskState }
        assertTrue(progress.size > 2)
        assertEquals(100, progress.last().percent)
        assertTrue(progress.last().isFinished)
        assertEquals(TaskServiceState.FINISHED(task, true), states.last())
        val items = TreespotDatabaseManager.database.rawQuery("SELECT COUNT(*) FROM item", null)
            .use { it.moveToFirst(); it.getInt(0) }
        assertTrue(items > 0)

        // Without the server the task fails, and says it had no connection.
        server.close()
        states.clear()
        runBlocking { executor.execute(Bundle().putServiceTask(task)).join() }
        val error = states.filterIsInstance<TaskServiceState.ERROR>().single()
        assertTrue(error.failure.noInternetConnection)
        assertEquals(task, error.serviceTask)
        assertEquals(TaskServiceState.FINISHED(task, false), states.last())
    }
}
