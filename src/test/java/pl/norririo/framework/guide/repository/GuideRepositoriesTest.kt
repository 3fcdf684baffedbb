package pl.norririo.framework.guide.repository

import contentserver.ContentServer
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.converters.TripConverter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType.REGULAR_TREESPOT
import pl.norririo.library.units_library.time.Minute

/**
 * The planner (favourites) and the trip detail row, against the content server stand-in's sample
 * guide database.
 */
@RunWith(RobolectricTestRunner::class)
class GuideRepositoriesTest {

    private val defaultLocale = Locale.getDefault()
    private val planner = PlannerRepository()

    @Before
    fun installSampleDatabase() {
        Locale.setDefault(Locale.ENGLISH)
        ContentServer.startForApp().use { server ->
            TreespotDatabaseManager.initialize(RuntimeEnvironment.getApplication(), server.url)
            TreespotDatabaseManager.updateFromApi({}, createDefaultRetrofit(TreespotDatabaseManager.baseUrl))
        }
    }

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun plannerAddsAnItemOnceAndRemovesIt() {
        assertFalse(planner.simpleIsInPlanner(201, REGULAR_TREESPOT))
        planner.addToPlanner(201, REGULAR_TREESPOT)
        planner.addToPlanner(201, REGULAR_TREESPOT)
        assertTrue(planner.simpleIsInPlanner(201, REGULAR_TREESPOT))
        assertFalse(planner.simpleIsInPlanner(202, REGULAR_TREESPOT))
        val rows = TreespotDatabaseManager.database.rawQuery("SELECT COUNT(*) FROM planner WHERE item_id = 201", null)
            .use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, rows)

        planner.removeFromPlanner(201, REGULAR_TREESPOT)
        assertFalse(planner.simpleIsInPlanner(201, REGULAR_TREESPOT))
    }

    @Test
    fun tripDetailRowConvertsWithDescriptionPlannerFlagAndPhotos() {
        planner.addToPlanner(201, REGULAR_TREESPOT)
        val repository = ItemRepository(TripConverter())
        val builder = ItemSqlBuilder().withAllForItem().withTripAttributes().withIsInPlanner()

        val trip = repository.simpleGetAndConvertItem(builder.filterById { equal(201) }.buildSql(false))!!
        assertEquals(
            listOf("Castle Trail", "<p>A walk around Castle Hill.</p>", 4, 1004, 2.4, Minute(60), Minute(65), 1, true),
            with(trip) { listOf(name, description, categoryId, photoId, distance, duration, reversed_duration, difficulty, isInPlanner) }
        )
        // Not on the planner, and a NULL photo leaves the default.
        val other = repository.simpleGetAndConvertItem(builder.filterById { equal(202) }.buildSql())!!
        assertEquals(listOf(false, 0), listOf(other.isInPlanner, other.photoId))

        val photos = repository.mainRepository.multimediaRepository.simpleLoadMultimedias(
            201,
            MultimediaSqlBuilder().withItemId().withAuthor().withType().withTitle().filterByType { photo() }
        )
        assertEquals(listOf(Multimedia(1004, "Jan Kowalski", "Castle Hill")), photos)
    }
}
