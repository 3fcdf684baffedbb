package pl.norririo.framework.core_database.databaseManager

import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = TreespotDatabaseManager
    private val server = ContentServer.startForApp()

    @After
    fun closeServer() = server.close()

    private fun update(states: MutableList<TaskState> = mutableListOf()) =
        manager.updateFromApi({ states += it }, createDefaultRetrofit(manager.baseUrl))

    private fun count(table: String) = manager.database.rawQuery("SELECT COUNT(*) FROM $table", null)
        .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun downloadsTheSampleDatabaseKeepsFavouritesAndReportsProgress() {
        // The built-in address gives way to the stand-in's (the treespot.baseUrl setting).
        manager.initialize(context, "https://city-guide.example/")
        assertEquals(server.url, manager.baseUrl)
        // Before any download the database comes from the assets: every table, no rows.
        assertEquals(0, count("item"))
        manager.database.execSQL("INSERT INTO planner (item_id, type) VALUES (?, ?)", arrayOf<Any>(104, "REGULAR_TREESPOT"))
        val actions = mutableListOf<String>()
        val subscription = UpdateFinishedGateway.getDatabaseUpdateEmitter().subscribe { actions += it }

        val states = mutableListOf<TaskState>()
        update(states)
        subscription.dispose()

        val cursor = SimpleDatabaseLoader(manager).simpleLoad(RawSql(
            "SELECT item.id, item_translation.name, trip.distance FROM item " +
                "JOIN item_translation ON item_translation.item_id = item.id " +
                "LEFT JOIN trip ON trip.item_id = item.id " +
                "WHERE (item.parent_id = ? OR item.id = ?) AND item_translation.language = ? ORDER BY item.id",
            listOf(103L, 201L, "en")
        ))!!
        val rows = cursor.use { generateSequence { if (it.moveToNext()) Triple(it.getInt(0), it.getString(1), it.getDouble(2)) else null }.toList() }
        assertEquals(listOf(Triple(104, "Exhibition hall", 0.0), Triple(201, "Castle Trail", 2.4)), rows)
        assertEquals(1, count("planner"))
        assertEquals(1718000000L, DatabaseUpdateTime(context).getUpdateTime("treespot"))
        assertEquals(listOf(UpdateFinishedGateway.ACTION_DATABASE_SWITCHED, UpdateFinishedGateway.ACTION_UPDATE_FINISHED), actions)

        // Indeterminate first, then one step per table plus the switch, ending finished at 100%.
        assertTrue(states.first().isIndeterminate)
        val steps = states.drop(1)
        assertEquals((0..steps.last().maxProgress).toList(), steps.map { it.progress })
        assertEquals(100, states.last().percent)
        assertTrue(states.last().isFinished && states.dropLast(1).none { it.isFinished })
    }

    @Test
    fun aFailedDownloadLeavesTheOpenDatabaseAsItWas() {
        manager.initialize(context, server.url)
        update()
        val items = count("item")
        // The data breaks off after the first rows: the build fails halfway.
        server.route("/treespot/database.json") {
            ContentServer.respond(it, 200, File("stubs/data/treespot/database.json").readText().take(600))
        }
        DatabaseUpdateTime(context).setUpdateTime("treespot", 5)

        try {
            update()
            fail("A broken data file must fail the update")
        } catch (expected: Exception) {
        }

        assertEquals(items, count("item"))
        assertEquals(5L, DatabaseUpdateTime(context).getUpdateTime("treespot"))
        assertFalse(File(manager.database.path + ".new").exists())
    }
}
