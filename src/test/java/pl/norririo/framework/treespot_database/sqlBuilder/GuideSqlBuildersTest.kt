package pl.norririo.framework.treespot_database.sqlBuilder

import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.ids
import pl.norririo.framework.treespot_database.rows
import pl.norririo.framework.treespot_database.sampleDatabase
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteNodeSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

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
        val page = { slug: String -> database.rows(pages.filterBySlug { it.equal(slug) }.withContent().withName().buildSql(false)) }
        assertEquals("About the app", page("app-info").single()["name"])
        assertEquals(listOf(2L), page("app-accessibility-android").map { it["id"] })
        assertEquals(emptyList<Any>(), page("x' OR '1'='1"))

        // RouterRepository.loadRouterIngredientsByTripId reuses its node builder the same way.
        val nodes = RouteNodeSqlBuilder().withAll()
        assertEquals(49.7503, database.rows(nodes.filterById { equalTo(1) }.buildSql(false)).single()["latitude"])
        assertEquals(49.7479, database.rows(nodes.filterById { equalTo(4) }.buildSql(false)).single()["latitude"])
        // buildSql() forgets the builder's settings afterwards: only the ids of all nodes remain.
        nodes.buildSql()
        assertEquals(listOf(mapOf("id" to 1L), mapOf("id" to 2L), mapOf("id" to 3L), mapOf("id" to 4L)), database.rows(nodes.buildSql()))
    }

    @Test
    fun routeQueriesFollowTheTripTrace() {
        val trace = database.rows(RouteSegmentSqlBuilder().withAll().filterByTripId { equalTo(202) }.buildSql())
        assertEquals(listOf(12L, 13L), trace.map { it["id"] })
        assertEquals(listOf(1L, 0L), trace.map { it["reverse"] })
        assertEquals(3L, trace[0]["node_end_id"])
        // DatabaseStyledSegmentsRepository: the segments of several trips, or of none.
        val ofTrips = { ids: List<Int> -> database.ids(RouteSegmentSqlBuilder().filterByTripId { FilterOption.IN(it, ids) }.buildSql()).toSet() }
        assertEquals(setOf(11L, 12L, 13L), ofTrips(listOf(201, 202)))
        assertEquals(emptySet<Long>(), ofTrips(emptyList()))

        // Points come by segment and position, whole or in chunks.
        assertEquals(listOf(4L, 5L, 6L), database.ids(RoutePointSqlBuilder().withAll().filterBySegmentId { equalTo(12) }.buildSql()))
        val chunk = database.rows(RoutePointSqlBuilder().limit(4, offset = 4).buildSql())
        assertEquals(listOf(5L, 6L, 7L, 8L), chunk.map { it["id"] })
        assertEquals(13L, chunk[2]["route_segment_id"])
    }

    @Test
    fun categoriesAndPhotosOfAnItem() {
        assertEquals(8, database.rows(CategorySqlBuilder().withAll().buildSql()).size)
        val categories = database.rows(
            CategorySqlBuilder().withAll().filterByItemIdFromItemHasCategory { 101 }.removeDistinct().buildSql()
        )
        assertEquals(setOf(1L to "Monuments", 2L to "Churches"), categories.map { it["id"] to it["name"] }.toSet())

        // TripDetailBridgeRepository.loadMultimedias: only the photos, with author and title.
        val photos = database.rows(
            MultimediaSqlBuilder().withItemId().withAuthor().withType().withTitle()
                .filterByType { photo() }
                .filterByItemId { equal(101) }
                .buildSql()
        )
        assertEquals(listOf(mapOf("id" to 1001L, "item_id" to 101L, "author" to "Anna Nowak", "type" to 1L, "title" to "The rotunda from the south")), photos)
    }
}
