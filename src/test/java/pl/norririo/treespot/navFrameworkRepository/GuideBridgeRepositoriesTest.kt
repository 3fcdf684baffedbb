package pl.norririo.treespot.navFrameworkRepository

import contentserver.ContentServer
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getParentId
import pl.norririo.treespot.guideCommon.item.putParentId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia.ScaledPhoto
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.navFrameworkRepository.article.SqlArticleRepository
import pl.norririo.treespot.navFrameworkRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.navFrameworkRepository.item.EventBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.PlaceBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.PlaceDetailBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.TripBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.TripDetailBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.location.SqlLocationRepository
import pl.norririo.treespot.navFrameworkRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.navFrameworkRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.navFrameworkRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * The guide's bridge repositories against the content server stand-in's sample guide database,
 * in English.
 */
@RunWith(RobolectricTestRunner::class)
class GuideBridgeRepositoriesTest {

    private val defaultLocale = Locale.getDefault()
    private val loader = SimpleDatabaseLoader(TreespotDatabaseManager)

    @Before
    fun installSampleDatabase() {
        setLanguage(Locale.ENGLISH)
        updateDatabase()
    }

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun placesAndEventsByTheirBuilders() = runBlocking {
        val places = PlaceBridgeRepository()
        val sql = ItemSqlBuilder().withSimple().withCity().withParentId()
            .filterByType { isPlace() }
            .sortByWeight { SortOption.DESC(it) }
            .buildSql()
        val read = places.getPlaces(sql) { it.putParentId(ItemId(it.getInt("item.parent_id"))) }
        assertEquals(listOf(101, 103, 102, 105, 104), read.map { it.id.rawValue })
        assertEquals(ItemId(103), read.last().attributes?.getParentId())
        assertEquals("Cieszyn", read.last().cityName)
        // Without an interferer a place has no attributes.
        assertEquals("Exhibition hall", places.getPlace(ItemId(104))!!.name)
        assertNull(places.getPlace(ItemId(104))!!.attributes)
        assertNull(places.getPlace(ItemId(999)))

        // An event with no event row has no dates and is left out.
        TreespotDatabaseManager.database.execSQL("INSERT INTO item (id, type) VALUES (303, 'EVENT')")
        val events = EventBridgeRepository().getEvents(
            ItemSqlBuilder().withSimple().withEventAttributes()
                .filterByType { equal("EVENT") }
                .sortByName { SortOption.ASC(it) }
                .buildSql()
        )
        assertEquals(
            listOf(
                listOf(301, "Concert on Castle Hill", "2030-07-01 18:00:00", "2030-07-01 21:00:00"),
                listOf(302, "Three Brothers Festival", "2030-06-15 10:00:00", "2030-06-16 22:00:00"),
            ).map { (id, name, start, end) -> listOf(id, name, (start as String).toTreespotDate(), (end as String).toTreespotDate()) },
            events.map { listOf(it.id.rawValue, it.name, it.startDate, it.endDate) }
        )
    }

    @Test
    fun placeDetailWithParentCategoriesMultimediaTripsAndFavouritesFlag() = runBlocking {
        val details = PlaceDetailBridgeRepository()
        val favourites = TreespotFavouritesRepository()

        val child = details.getPlaceDetail(ItemId(104))
        assertEquals(ItemId(103), child.parentId)
        assertEquals(listOf(3), child.categories.map { it.id })

        val rotunda = details.getPlaceDetail(ItemId(101))
        assertEquals(ItemId(0), rotunda.parentId)
        assertEquals("<p>An 11th-century Romanesque rotunda.</p>", rotunda.description.html)
        // Of its categories 2 and 1 only the child category is listed.
        assertEquals(listOf("Churches"), rotunda.categories.map { it.name })
        assertEquals(
            listOf(
                ScaledPhoto.Image(MultimediaId(1001), "gallery", "Anna Nowak", "The rotunda from the south"),
                ScaledPhoto.Youtube(MultimediaId(1002), "video", "M7lc1UVf-VE", "A film about the rotunda"),
            ),
            rotunda.multimedia
        )
        assertEquals(listOf("Castle Trail"), rotunda.relatedTrips.map { it.name })

        assertFalse(rotunda.isInFavourites)
        favourites.add(101)
        assertTrue(favourites.isInFavourites(101))
        assertTrue(details.getPlaceDetail(ItemId(101)).isInFavourites)
        favourites.remove(101)
        assertFalse(favourites.isInFavourites(101))

        assertTrue(runCatching { details.getPlaceDetail(ItemId(999)) }.exceptionOrNull() is NoSuchElementException)
    }

    @Test
    fun tripDetailRelatedTripsAndDataDescription() = runBlocking {
        TreespotApplication.settings = TestSettings
        UrlProvider.baseUrl = "https://guide.example/"
        val traceRequests = mutableListOf<List<ItemModifier>>()
        val segments = object : StyledSegmentsRepository {
            override suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment> =
                emptyList<StylableSegment>().also { traceRequests += itemModifiers }

            override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>) = error("unused")
        }
        val repository = TripDetailBridgeRepository(PlaceBridgeRepository(), SqlItemMultimediaRepository(loader), segments)
        fun placesOf(trip: Int) = ItemSqlBuilder().withSimple().withParentId()
            .filterByTripId { equal(trip) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()

        val castleTrail = repository.getTripDetail(ItemId(201), placesOf(201)) {}
        assertEquals(listOf(101, 102, 105), castleTrail.places.map { it.id.rawValue })
        assertEquals(listOf(listOf(ItemModifier.Id(ItemId(201)))), traceRequests)
        assertEquals(
            listOf(PhotoWithDescription(Photo.Url("https://guide.example/api/multimedia/1004/xxlarge"), PhotoDescription("Jan Kowalski", "Castle Hill"))),
            castleTrail.photos
        )
        assertEquals(listOf(Meter(2400), Minute(60), false), with(castleTrail) { listOf(trip.distance, trip.duration, isInFavourites) })
        // Ordered by the distance from the trip start, not by id.
        assertEquals(listOf(105, 103), repository.getTripDetail(ItemId(202), placesOf(202)) {}.places.map { it.id.rawValue })

        val trips = TripBridgeRepository()
        assertEquals(setOf(201, 202), trips.getTripsRelatedTo(ItemId(105)).map { it.id.rawValue }.toSet())
        assertEquals(listOf(201), trips.getTripsRelatedTo(ItemId(101)).map { it.id.rawValue })
        // The longest trip is 5.1 km; the first commit reads the maximum in whole kilometres.
        assertEquals(TripDataDescription(Meter(5000), Minute(120)), trips.getDataDescription())
    }

    @Test
    fun categoriesAsTwoLevelHierarchyPerLanguageAndOfAnItem() = runBlocking {
        val categories = CategoryBridgeRepository()

        val all = categories.getCategories(null) as CategoryHierarchy.Double
        assertEquals(
            listOf(1 to listOf(2, 3), 4 to emptyList(), 5 to listOf(6), 7 to listOf(8)),
            all.parents.map { parent -> parent.id to parent.children.map { it.id } }.sortedBy { it.first }
        )
        val events = categories.getCategories(CategoryType.EVENT) as CategoryHierarchy.Double
        assertEquals(listOf("Events" to listOf("Concerts")), events.parents.map { it.name to it.children.map { child -> child.name } })
        assertEquals(listOf(3), categories.getCategoriesOf(ItemId(103)).map { it.id })

        // Another language is loaded anew, not taken from the English cache.
        setLanguage(Locale("pl"))
        val polish = categories.getCategories(CategoryType.EVENT) as CategoryHierarchy.Double
        assertEquals(listOf("Wydarzenia"), polish.parents.map { it.name })
    }

    @Test
    fun articlesLocationsAndParametersCachedUntilTheDatabaseIsSwitched() = runBlocking {
        assertEquals(listOf(401 to "History of Cieszyn"), SqlArticleRepository(loader).getArticles().map { it.id.rawValue to it.name })
        assertEquals(
            listOf("Cieszyn" to Kilometer(2.5), "Český Těšín" to Kilometer(1.5)),
            SqlLocationRepository(loader).getLocations().map { it.name to it.radius }
        )

        val parameters = SqlParameterRepository(loader, CachedParameterStorage(TreespotDatabaseManager))
        assertNull(parameters.getParameter("missing"))
        TreespotDatabaseManager.database.execSQL("UPDATE parameter SET value = 'Changed' WHERE name = 'region_name'")
        assertEquals("Changed", parameters.getParameter("region_name"))
        TreespotDatabaseManager.database.execSQL("UPDATE parameter SET value = 'Later' WHERE name = 'region_name'")
        assertEquals("Changed", parameters.getParameter("region_name"))
        updateDatabase()
        assertEquals("Cieszyn Silesia", parameters.getParameter("region_name"))
    }

    private fun setLanguage(locale: Locale) {
        Locale.setDefault(locale)
        LanguageManager.currentLocale = locale
    }

    private fun updateDatabase() {
        ContentServer.startForApp().use { server ->
            TreespotDatabaseManager.initialize(RuntimeEnvironment.getApplication(), server.url)
            TreespotDatabaseManager.updateFromApi({}, createDefaultRetrofit(TreespotDatabaseManager.baseUrl))
        }
    }

    /**
     * Only the photo size is read by the repositories.
     */
    private object TestSettings : AbstractApplicationSettings() {
        override val webViewSettings: Nothing get() = error("unused")
        override val databaseSettings: Nothing get() = error("unused")
        override val baseCameraUpdateIngredients: Nothing get() = error("unused")
        override val placeHolderDrawable: Int get() = error("unused")
        override val audioMarkerIcon: Nothing get() = error("unused")
        override val introActivityClass: Nothing get() = error("unused")
    }
}
