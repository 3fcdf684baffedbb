/*
 * Runs the guide database task through a BackgroundTaskExecutor built from Koin modules against a
 * ContentServer. It checks the download, the states it reports, the database update actions and
 * the stored update time, then repeats the run with a truncated response and with the server
 * closed.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle
import contentserver.ContentServer
import java.io.File
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.*
import org.robolectric.*
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.*
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.component.GuideDatabaseComponent
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.tasks.TasksModule
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskExecutorTest {

    /**
     * Started for each test and closed in tearDown; the test also closes it itself to cut the
     * connection.
     */
    private val server = ContentServer.startForApp()

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun downloadsTheGuideDatabaseOnceKeepsFavouritesAndReportsProgressAndErrors() {
        val context = RuntimeEnvironment.getApplication()
        val manager = TreespotDatabaseManager
        // Returns COUNT(*) for the table, read from the first column of the only row.
        fun count(table: String) = manager.database.rawQuery("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
        // The stand-in's address (treespot.baseUrl) overrides the built-in one.
        manager.initialize(context, "https://city-guide.example/")
        assertEquals(server.url, manager.baseUrl)
        // A planner row added before the download; a count of 1 afterwards shows that favourites
        // survive it.
        manager.database.execSQL("INSERT INTO planner (item_id, type) VALUES (104, 'REGULAR_TREESPOT')")
        val actions = mutableListOf<String>()
        val subscription = UpdateFinishedGateway.getDatabaseUpdateEmitter().subscribe { actions += it }
        stopKoin() // an earlier test may leave the app's Koin running
        val koin = startKoin { modules(listOf(TasksModule()) + GuideDatabaseComponent.modules) }.koin
        val executor = koin.get<BackgroundTaskExecutor>()
        // Synchronized, so states added by the subscription and read by the test do not race.
        val states = Collections.synchronizedList(mutableListOf<TaskServiceState>())
        koin.get<TaskServiceObserver>().stateEmitter.subscribe { states += it }
        val task = TreespotDatabase.GUIDE.serviceTask

        // Asked twice while queued, the task runs once; the quest task has no definition here.
        val first = executor.execute(Bundle().putServiceTask(task, 10).putServiceTask(TreespotDatabase.QUEST.serviceTask, 20))
        val second = executor.execute(Bundle().putServiceTask(task))
        runBlocking { first.join(); second.join() }
        subscription.dispose()
        assertEquals(1, states.count { it is TaskServiceState.STARTED })
        assertEquals(TaskServiceState.FINISHED(task, true), states.last())
        assertEquals(1, count("planner"))
        assertEquals(1718000000L, DatabaseUpdateTime(context).getUpdateTime("treespot"))
        // The database switch is announced before the end of the update.
        assertEquals(listOf(UpdateFinishedGateway.ACTION_DATABASE_SWITCHED, UpdateFinishedGateway.ACTION_UPDATE_FINISHED), actions)
        val progress = states.filterIsInstance<TaskServiceState.PROGRESS>().map { it.taskState }
        // Progress starts indeterminate, then counts each step from 0 to its maximum with no gaps,
        // for example 0, 1, 2, 3 for a maximum of 3. It ends at 100 percent, and only the last
        // state is finished.
        assertTrue(progress.first().isIndeterminate)
        val steps = progress.drop(1)
        assertEquals((0..steps.last().maxProgress).toList(), steps.map { it.progress })
        assertEquals(100, progress.last().percent)
        assertTrue(progress.last().isFinished && progress.dropLast(1).none { it.isFinished })

        val items = count("item")
        // Serves only the first 600 characters of the database file, so this run ends unsucceeded.
        server.route("/treespot/database.json") {
            ContentServer.respond(it, 200, File("stubs/data/treespot/database.json").readText().take(600))
        }
        // An update time of 5 that the failed run must leave unchanged.
        DatabaseUpdateTime(context).setUpdateTime("treespot", 5)
        runBlocking { executor.execute(Bundle().putServiceTask(task)).join() }
        assertEquals(TaskServiceState.FINISHED(task, false), states.last())
        assertEquals(items, count("item"))
        assertEquals(5L, DatabaseUpdateTime(context).getUpdateTime("treespot"))
        // No item rows are lost, the time stays 5 and no ".new" file is left beside the database.
        assertFalse(File(manager.database.path + ".new").exists())

        server.close()
        states.clear()
        runBlocking { executor.execute(Bundle().putServiceTask(task)).join() }
        // With the server closed, the single ERROR reports no internet connection.
        val error = states.filterIsInstance<TaskServiceState.ERROR>().single()
        assertTrue(error.failure.noInternetConnection)
        assertEquals(TaskServiceState.FINISHED(task, false), states.last())
    }
}
