package pl.norririo.framework.treespot_database.sqlBuilder

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.ids
import pl.norririo.framework.treespot_database.rows
import pl.norririo.framework.treespot_database.sampleDatabase
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

@RunWith(RobolectricTestRunner::class)
class ItemSqlBuilderTest {

    private enum class Kind { TRIP }

    private val defaultLocale = Locale.getDefault()
    private lateinit var database: SQLiteDatabase

    @Before
    fun setUp() {
        Locale.setDefault(Locale("en"))
        database = sampleDatabase("treespot")
        // The planner is the user's own table: the sample data has no rows in it.
        listOf(102, 201).forEach { id ->
            database.insert("planner", null, ContentValues().apply {
                put("item_id", id)
                put("type", PlannerType.REGULAR_TREESPOT.name)
            })
        }
    }

    @After
    fun tearDown() {
        database.close()
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun tripQueriesReadTheTripItsPlacesItsRelativesAndTheMaxima() {
        // LoadTripDetail: the places of trip 202 in their order along it.
        val places = database.rows(
            ItemSqlBuilder().withSimple().withParentId()
                .filterByTripId { FilterOption.EQ(it, 202) }
                .sortTripPlacesByDistance { SortOption.ASC(it) }
                .buildSql()
        )
        assertEquals(listOf(105L, 103L), places.map { it["id"] })
        assertEquals(listOf("Well of the Three Brothers", "Museum of Cieszyn Silesia"), places.map { it["name"] })
        assertEquals(0L, places[0]["parent_id"])

        // TripDetailBridgeRepository.loadLegacyTrip
        val trip = database.rows(
            ItemSqlBuilder().withAllForItem().withTripAttributes().withIsInPlanner()
                .filterById { equal(201) }
                .buildSql()
        ).single()
        assertEquals(2.4, trip["distance"])
        assertEquals(65L, trip["reversed_duration"])
        assertEquals(1L, trip["is_in_planner"])
        assertEquals("Castle Trail", trip["name"])

        // TripBridgeRepository.getTripsRelatedTo: both trips pass place 105, only 201 passes 101.
        val related = { id: Int -> ItemSqlBuilder().withSimple().withTripAttributes().filterTripsByObjectId { equal(id) }.buildSql() }
        assertEquals(setOf(201L, 202L), database.ids(related(105)).toSet())
        assertEquals(listOf(201L), database.ids(related(101)))

        // TripBridgeRepository.getDataDescription
        val maxDistance = MaxClause("trip.distance")
        val maxDuration = MaxClause("trip.duration")
        database.rawQuery(
            ItemSqlBuilder().withMaxTripDistance(maxDistance).withMaxTripDuration(maxDuration).buildSql().sql, null
        ).use { cursor ->
            cursor.moveToFirst()
            assertEquals(5.1, cursor.getDouble(maxDistance.getIndex(cursor)), 0.0)
            assertEquals(120L, cursor.getLong(maxDuration.getIndex(cursor)))
        }
    }

    @Test
    fun listFiltersAndSortsPickTheRightItems() {
        // DefaultPlaceLoader / DefaultEventLoader and PlaceListViewModel's place filter.
        val ofType = { type: String -> ItemSqlBuilder().withSimple().filterByType { "type".asColumn() equalTo type } }
        assertEquals(setOf(101L, 102L, 103L, 104L, 105L), database.ids(ofType("PLACE").buildSql()).toSet())
        val events = database.rows(ofType("EVENT").withEventAttributes().buildSql()).associate { it["id"] to it["start_date"] }
        assertEquals(mapOf(301L to "2030-07-01 18:00:00", 302L to "2030-06-15 10:00:00"), events)
        // Recommended places by name, as PlaceListViewModel.loadOnlyRecommended asks.
        val recommended = database.rows(
            ItemSqlBuilder().filterByType { type -> type.isPlace() }.withSimple().withPostalCode().withCity()
                .filterByRecommended { equal(true) }
                .filterByPublicCategory { equal(true) }
                .sortByName { SortOption.ASC(it) }
                .buildSql()
        )
        assertEquals(listOf("Museum of Cieszyn Silesia", "St Nicholas Rotunda"), recommended.map { it["name"] })
        assertEquals("Cieszyn", recommended[0]["city"])

        // An enum is bound by its name (DatabaseStyledSegmentsRepository's CategoryType.TRIP), and
        // trips filter and sort by their attributes.
        val trips = { ItemSqlBuilder().filterByType { FilterOption.EQ(it, Kind.TRIP) } }
        assertEquals(listOf(201L, 202L), database.ids(trips().sortByWeight { SortOption.DESC(it) }.buildSql()))
        assertEquals(listOf(202L, 201L), database.ids(trips().sortByTripDuration { SortOption.DESC(it) }.buildSql()))
        assertEquals(listOf(201L), database.ids(trips().filterByTripDistance { FilterOption.BETWEEN(it, 2.0, 3.0) }.buildSql()))
        assertEquals(listOf(202L), database.ids(trips().filterByTripDifficulty { equal(2) }.buildSql()))

        // Place 101 has categories 1 and 2, and is listed once.
        assertEquals(listOf(101L, 102L, 105L), database.ids(ItemSqlBuilder().filterByCategories { FilterOption.IN(it, listOf(1, 2)) }.buildSql()).sorted())
        assertEquals(setOf(102L, 201L), database.ids(ItemSqlBuilder().withSimple().filterByIsInPlanner().buildSql()).toSet())
    }
}
