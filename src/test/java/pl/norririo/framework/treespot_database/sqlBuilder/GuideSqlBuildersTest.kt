/*
 * Runs the guide's SQL builders on the sample databases and checks the rows they return. setUp
 * sets the English default locale before it builds the database. tearDown closes the database and
 * restores the locale. The tests show that a reused builder replaces its filter, and that values
 * are bound as parameters instead of being written into the SQL. They also show that a plain
 * buildSql() resets the builder, and in what order route segments and points come back.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.*
import pl.norririo.framework.treespot_database.sqlBuilder.route.*
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder

@RunWith(RobolectricTestRunner::class)
class GuideSqlBuildersTest {

    private val defaultLocale = Locale.getDefault()
    private lateinit var database: SQLiteDatabase

    @Before
    fun setUp() {
        Locale.setDefault(Locale("en"))
        database = sampleDatabase("treespot")
    }

    @After
    fun tearDown() {
        database.close()
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun reusedBuildersReplaceTheirFilterAndBindValuesAsParameters() {
        // WebViewScreenViewModel keeps one PageSqlBuilder for every slug.
        val pages = PageSqlBuilder()
        // The same builder gets a new slug filter on each call, and each result shows that the
        // previous filter was replaced, not added to.
        val page = { slug: String -> database.rows(pages.filterBySlug { it.equal(slug) }.withContent().withName().buildSql(false)) }
        assertEquals("About the app", page("app-info").single()["name"])
        // The quote-laden slug matches no page, which shows it is bound as a value and not joined
        // into the SQL text.
        assertEquals(emptyList<Any>(), page("x' OR '1'='1"))

        val nodes = RouteNodeSqlBuilder().withAll()
        // buildSql(false) keeps withAll, so the second query on the same builder still returns the
        // latitude column.
        assertEquals(49.7503, database.rows(nodes.filterById { equalTo(1) }.buildSql(false)).single()["latitude"])
        assertEquals(49.7479, database.rows(nodes.filterById { equalTo(4) }.buildSql(false)).single()["latitude"])
        // buildSql() forgets the builder's settings afterwards: only the ids of all nodes remain.
        nodes.buildSql()
        // The result has only id columns, read back as Long, for every node in order.
        assertEquals(listOf(mapOf("id" to 1L), mapOf("id" to 2L), mapOf("id" to 3L), mapOf("id" to 4L)), database.rows(nodes.buildSql()))
    }

    @Test
    fun routeQueriesFollowTheTripTrace() {
        val trace = database.rows(RouteSegmentSqlBuilder().withAll().filterByTripId { equalTo(202) }.buildSql())
        assertEquals(listOf(12L, 13L), trace.map { it["id"] })
        // The reverse flag is stored as 1 or 0 and read back as Long.
        assertEquals(listOf(1L, 0L), trace.map { it["reverse"] })

        assertEquals(listOf(4L, 5L, 6L), database.ids(RoutePointSqlBuilder().withAll().filterBySegmentId { equalTo(12) }.buildSql()))
        // Offset 4 skips the first four points, so the page of four starts at id 5.
        assertEquals(listOf(5L, 6L, 7L, 8L), database.rows(RoutePointSqlBuilder().limit(4, offset = 4).buildSql()).map { it["id"] })
    }

    @Test
    fun startedQuestsAreThoseBeingPlayed() {
        val quests = sampleDatabase("quest")
        // Quest 1 is started without a finished_at and so is still being played; quest 2 below is
        // finished.
        quests.execSQL("INSERT INTO quest_play_game (quest_id, started_at, game_time, points) VALUES (1, 1000, 60, 10)")
        quests.execSQL("INSERT INTO quest_play_game (quest_id, started_at, finished_at, game_time, points) VALUES (2, 1000, 9000, 480, 25)")
        val all = quests.rows(QuestSqlBuilder().withAll().buildSql()).associateBy { it["id"] }
        assertEquals("Secrets of Castle Hill", all.getValue(1L)["name"])
        assertEquals(9_000L, all.getValue(2L)["finished_at"])
        // Only the unfinished quest counts as started.
        assertEquals(listOf(1L), quests.ids(QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()))
        // Closed here because this database is not the one tearDown closes.
        quests.close()
    }
}
