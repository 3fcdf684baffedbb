package pl.norririo.treespot.guideCommon.modifier.handler.sql

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.ids
import pl.norririo.framework.treespot_database.sampleDatabase
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

@RunWith(RobolectricTestRunner::class)
class SqlItemModifierHandlerTest {

    private val defaultLocale = Locale.getDefault()
    private lateinit var database: SQLiteDatabase

    private val places = { ItemSqlBuilder().filterByType { type -> type.isPlace() }.withSimple() }
    private val trips = { ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }.withSimple() }

    @Before
    fun setUp() {
        Locale.setDefault(Locale("en"))
        database = sampleDatabase("treespot")
        database.insert("planner", null, ContentValues().apply {
            put("item_id", 102)
            put("type", PlannerType.REGULAR_TREESPOT.name)
        })
        // Category 3 (places 103 and 104 only) hidden; trip 201 made the longer in time, the
        // shorter in length.
        database.execSQL("UPDATE category SET is_public = 0 WHERE id = ?", arrayOf(3))
        database.execSQL("UPDATE trip SET duration = ? WHERE item_id = ?", arrayOf(200, 201))
    }

    @After
    fun tearDown() {
        database.close()
        Locale.setDefault(defaultLocale)
    }

    private fun load(builder: () -> ItemSqlBuilder, vararg modifiers: ItemModifier): List<Long> = runBlocking {
        var ids = emptyList<Long>()
        SqlItemModifierHandler(builder) { sql -> ids = database.ids(sql) }.handle(modifiers.toList())
        ids
    }

    @Test
    fun filtersKeepTheMatchingItems() {
        val allPlaces = setOf(101L, 102L, 103L, 104L, 105L)
        assertEquals(allPlaces, load(places).toSet())
        assertEquals(listOf(103L), load(places, ItemModifier.Id(ItemId(103))))
        assertEquals(setOf(101L, 103L), load(places, ItemModifier.Recommended(true)).toSet())
        assertEquals(setOf(101L, 102L, 105L), load(places, ItemModifier.WithPublicCategory(true)).toSet())
        assertEquals(allPlaces, load(places, ItemModifier.WithPublicCategory(false)).toSet())
        assertEquals(setOf(101L, 102L, 105L), load(places, ItemModifier.Category(listOf(1))).toSet())
        assertEquals(allPlaces, load(places, ItemModifier.Category(emptyList())).toSet())
        assertEquals(listOf(102L), load(places, ItemModifier.Favourites))
        // Modifiers combine; the in-memory ones leave the query alone.
        assertEquals(listOf(101L), load(places, ItemModifier.Recommended(true), ItemModifier.Category(listOf(1))))
        assertEquals(allPlaces, load(places, ItemModifier.Name("xyz")).toSet())

        assertEquals(listOf(201L), load(trips, ItemModifier.Distance(Kilometer(2.0), Kilometer(3.0))))
        assertEquals(listOf(201L), load(trips, ItemModifier.Distance(null, Kilometer(5.0))))
        assertEquals(listOf(202L), load(trips, ItemModifier.Distance(Kilometer(3.0), null)))
        assertEquals(listOf(202L), load(trips, ItemModifier.Difficulty(TripDifficulty.MEDIUM)))
        assertEquals(setOf(201L, 202L), load(trips, ItemModifier.Difficulty(TripDifficulty.UNDEFINED)).toSet())
    }

    @Test
    fun sortsOrderTheItems() {
        assertEquals(listOf(101L, 103L, 102L, 105L, 104L), load(places, ItemModifier.Sort.Weight(false)))
        // Exhibition hall, Museum..., Piast Tower, St Nicholas Rotunda, Well...
        assertEquals(listOf(104L, 103L, 102L, 101L, 105L), load(places, ItemModifier.Sort.Name(true)))
        assertEquals(listOf(202L, 201L), load(trips, ItemModifier.Sort.Duration(true)))
        assertEquals(listOf(201L, 202L), load(trips, ItemModifier.Sort.Length(true)))
        // The first sort in the list orders first.
        assertEquals(listOf(104L, 103L, 102L, 101L, 105L), load(places, ItemModifier.Sort.Name(true), ItemModifier.Sort.Weight(false)))
    }
}
