/*
 * Tests SqlItemModifierHandler against a sample "treespot" database, and ListItemModifierHandler
 * against places held in memory. load builds the SQL handler from a query builder and a callback
 * that runs the produced SQL and keeps the item ids, so each assertion compares the ids a list of
 * modifiers selects. setUp changes the sample data in ways the expected ids rely on, and tearDown
 * closes the database and restores the locale.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.*
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.*
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place

@RunWith(RobolectricTestRunner::class)
class SqlItemModifierHandlerTest {

    /**
     * The default locale is captured before setUp changes it, so tearDown can put it back.
     */
    private val defaultLocale = Locale.getDefault()
    private lateinit var database: SQLiteDatabase

    /**
     * Using lambdas means every load call starts from a new ItemSqlBuilder instead of sharing one
     * instance between calls.
     */
    private val places = { ItemSqlBuilder().filterByType { type -> type.isPlace() }.withSimple() }
    private val trips = { ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }.withSimple() }

    @Before
    fun setUp() {
        Locale.setDefault(Locale("en"))
        database = sampleDatabase("treespot")
        // This planner row is why Favourites selects exactly 102.
        database.execSQL("INSERT INTO planner (item_id, type) VALUES (102, 'REGULAR_TREESPOT')")
        // Category 3 (places 103 and 104 only) hidden; trip 201 made the longer in time.
        database.execSQL("UPDATE category SET is_public = 0 WHERE id = ?", arrayOf(3))
        database.execSQL("UPDATE trip SET duration = ? WHERE item_id = ?", arrayOf(200, 201))
    }

    @After
    fun tearDown() {
        database.close()
        Locale.setDefault(defaultLocale)
    }

    /**
     * handle suspends, hence runBlocking. The callback overwrites ids, so the ids of the last
     * query run are returned, or an empty list if none ran.
     */
    private fun load(builder: () -> ItemSqlBuilder, vararg modifiers: ItemModifier): List<Long> = runBlocking {
        var ids = emptyList<Long>()
        SqlItemModifierHandler(builder) { sql -> ids = database.ids(sql) }.handle(modifiers.toList())
        ids
    }

    @Test
    fun filtersKeepTheMatchingItemsAndSortsOrderThem() {
        val allPlaces = setOf(101L, 102L, 103L, 104L, 105L)
        assertEquals(allPlaces, load(places).toSet())
        assertEquals(listOf(103L), load(places, ItemModifier.Id(ItemId(103))))
        assertEquals(setOf(101L, 103L), load(places, ItemModifier.Recommended(true)).toSet())
        assertEquals(setOf(101L, 102L, 105L), load(places, ItemModifier.WithPublicCategory(true)).toSet())
        // false means no filter at all, so the hidden category 3 places still appear.
        assertEquals(allPlaces, load(places, ItemModifier.WithPublicCategory(false)).toSet())
        // Place 101 has categories 1 and 2, and is listed once.
        assertEquals(listOf(101L, 102L, 105L), load(places, ItemModifier.Category(listOf(1, 2))).sorted())
        // An empty category list filters nothing out.
        assertEquals(allPlaces, load(places, ItemModifier.Category(emptyList())).toSet())
        assertEquals(listOf(102L), load(places, ItemModifier.Favourites))
        // Modifiers combine; the in-memory ones leave the query alone.
        assertEquals(listOf(101L), load(places, ItemModifier.Recommended(true), ItemModifier.Category(listOf(1))))
        // Name is applied in memory, so the SQL result still holds every place.
        assertEquals(allPlaces, load(places, ItemModifier.Name("xyz")).toSet())

        // A null bound means that side is open: 201 is within 5 km, while only 202 reaches at
        // least 3 km.
        assertEquals(listOf(201L), load(trips, ItemModifier.Distance(null, Kilometer(5.0))))
        assertEquals(listOf(202L), load(trips, ItemModifier.Distance(Kilometer(3.0), null)))
        assertEquals(listOf(202L), load(trips, ItemModifier.Difficulty(TripDifficulty.MEDIUM)))
        // UNDEFINED difficulty filters nothing out.
        assertEquals(setOf(201L, 202L), load(trips, ItemModifier.Difficulty(TripDifficulty.UNDEFINED)).toSet())

        assertEquals(listOf(101L, 103L, 102L, 105L, 104L), load(places, ItemModifier.Sort.Weight(false)))
        // 202 comes before 201, whose duration setUp raised to 200, so true orders the shorter
        // duration first.
        assertEquals(listOf(202L, 201L), load(trips, ItemModifier.Sort.Duration(true)))
        assertEquals(listOf(201L, 202L), load(trips, ItemModifier.Sort.Length(true)))
        // The result differs from the weight order above, so the first sort in the list decides
        // it.
        assertEquals(listOf(104L, 103L, 102L, 101L, 105L), load(places, ItemModifier.Sort.Name(true), ItemModifier.Sort.Weight(false)))
    }

    @Test
    fun listHandlerFiltersByNameAndSortsByDistanceInOrder() = runBlocking {
        // Every place shares longitude 18.63, so the distance sort depends only on latitude.
        fun place(id: Int, name: String, latitude: Double) = Place(ItemId(id), BaseLatLngAlt(latitude, 18.63), name, 1, 0, "Cieszyn")
        val rotunda = place(1, "Rotunda św. Mikołaja", 49.7503)
        val tower = place(2, "Wieża Piastowska", 49.7508)
        val well = place(3, "Studnia Trzech Braci", 49.7487)
        val museum = place(4, "Muzeum Śląska Cieszyńskiego", 49.7479)
        val handler = ListItemModifierHandler<Place>()
        val items = listOf(rotunda, tower, well, museum)
        // From 49.7486 the latitude gaps are: well 0.0001, museum 0.0007, rotunda 0.0017, tower
        // 0.0022, giving the order expected below.
        val nearWell = ItemModifier.Sort.UserLocation(BaseLatLngAlt(49.7486, 18.63))

        // Every query word must be in some name word, whatever the case and Polish letters.
        assertEquals(listOf(museum), handler.handle(listOf(ItemModifier.Name("slaska CIESZ")), items))
        // Each word matches a different place, and no single place has both, so nothing is left.
        assertEquals(emptyList<Place>(), handler.handle(listOf(ItemModifier.Name("wieza braci")), items))
        // A blank query filters nothing out.
        assertEquals(items, handler.handle(listOf(ItemModifier.Name("  ")), items))
        assertEquals(listOf(well, museum, rotunda, tower), handler.handle(listOf(nearWell), items))
        // A filter after the sort keeps the sorted order; the caller's list keeps its order.
        assertEquals(listOf(rotunda, tower), handler.handle(listOf(nearWell, ItemModifier.Name("w")), items))
        assertEquals(listOf(rotunda, tower, well, museum), items)
    }
}
