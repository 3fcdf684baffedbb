/*
 * Tests the bridge repositories that read the guide's sample database and the news API: places,
 * events, place and trip details, favourites, categories and news. Before each test, English is
 * set both as the JVM default and in LanguageManager, and SampleDatabases installs the sample data
 * that the asserted ids and names come from. After each test only the JVM default locale is
 * restored. The two news tests each start their own ContentServer and close it through use when
 * the test ends.
 */
package pl.norririo.treespot.navFrameworkRepository

import contentserver.*
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_treespot_framework.configuration.*
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.framework.guide.repository.NewsRepository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.*
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.*
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia.ScaledPhoto
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideCommon.segment.*
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.navFrameworkRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.navFrameworkRepository.item.*
import pl.norririo.treespot.navFrameworkRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.navFrameworkRepository.news.*
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

@RunWith(RobolectricTestRunner::class)
class GuideBridgeRepositoriesTest {

    private val defaultLocale = Locale.getDefault()
    /**
     * This loader feeds SqlItemMultimediaRepository in the trip detail test.
     */
    private val loader = SimpleDatabaseLoader(TreespotDatabaseManager)

    @Before
    fun installSampleDatabase() {
        setLanguage(Locale.ENGLISH)
        SampleDatabases.install(RuntimeEnvironment.getApplication())
    }

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun placesAndEventsByTheirBuilders() = runBlocking {
        val places = PlaceBridgeRepository()
        // Selects basic fields, city and parent id for places only, with the heaviest weight
        // first.
        val sql = ItemSqlBuilder().withSimple().withCity().withParentId()
            .filterByType { isPlace() }.sortByWeight { SortOption.DESC(it) }.buildSql()
        // The row callback copies item.parent_id into each place's attributes, which is where
        // getParentId reads it from below.
        val read = places.getPlaces(sql) { it.putParentId(ItemId(it.getInt("item.parent_id"))) }
        assertEquals(listOf(101, 103, 102, 105, 104), read.map { it.id.rawValue })
        assertEquals(ItemId(103), read.last().attributes?.getParentId())
        // An unknown id gives null here, whereas getPlaceDetail throws for the same id.
        assertNull(places.getPlace(ItemId(999)))

        // An event with no event row has no dates and is left out.
        TreespotDatabaseManager.database.execSQL("INSERT INTO item (id, type) VALUES (303, 'EVENT')")
        val events = EventBridgeRepository().getEvents(
            ItemSqlBuilder().withSimple().withEventAttributes().filterByType { equal("EVENT") }.sortByName { SortOption.ASC(it) }.buildSql()
        )
        // Event 303 is missing, and the rest come in name order.
        assertEquals(listOf(301, 302), events.map { it.id.rawValue })
        // Both sides are parsed with toTreespotDate, so the check compares dates rather than
        // strings.
        assertEquals(listOf("2030-06-15 10:00:00", "2030-06-16 22:00:00").map { it.toTreespotDate() }, listOf(events[1].startDate, events[1].endDate))
    }

    @Test
    fun placeDetailWithParentCategoriesMultimediaTripsAndFavouritesFlag() = runBlocking {
        val details = PlaceDetailBridgeRepository()
        val favourites = TreespotFavouritesRepository()
        assertEquals(ItemId(103), details.getPlaceDetail(ItemId(104)).parentId)

        val rotunda = details.getPlaceDetail(ItemId(101))
        assertEquals("<p>An 11th-century Romanesque rotunda.</p>", rotunda.description.html)
        // Of its categories 2 and 1 only the child category is listed.
        assertEquals(listOf("Churches"), rotunda.categories.map { it.name })
        // The multimedia rows are mapped by kind into an Image with author and description, and
        // into a Youtube entry holding the video id.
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
        // Adding the same id twice must still leave one planner row, as the count below checks.
        favourites.add(101)
        assertTrue(details.getPlaceDetail(ItemId(101)).isInFavourites)
        val rows = TreespotDatabaseManager.database.rawQuery("SELECT COUNT(*) FROM planner WHERE item_id = 101", null)
            .use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, rows)
        favourites.remove(101)
        assertFalse(favourites.isInFavourites(101))

        // Unlike getPlace, the detail lookup of an unknown id throws NoSuchElementException.
        assertTrue(runCatching { details.getPlaceDetail(ItemId(999)) }.exceptionOrNull() is NoSuchElementException)
    }

    @Test
    fun tripDetailRelatedTripsAndDataDescription() = runBlocking {
        TreespotApplication.settings = TestSettings
        // The photo URL checked below is built from this base as base +
        // api/multimedia/<id>/xxlarge.
        UrlProvider.baseUrl = "https://guide.example/"
        val traceRequests = mutableListOf<List<ItemModifier>>()
        // Records each modifier list that get receives, while getStyledWithTags throws if it is
        // ever reached.
        val segments = object : StyledSegmentsRepository {
            override suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment> =
                emptyList<StylableSegment>().also { traceRequests += itemModifiers }

            override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>) = TODO()
        }
        val repository = TripDetailBridgeRepository(PlaceBridgeRepository(), SqlItemMultimediaRepository(loader), segments)
        // The trip's places are filtered by trip id and sorted by distance along it, nearest
        // first.
        fun placesOf(trip: Int) = ItemSqlBuilder().withSimple().withParentId()
            .filterByTripId { equal(trip) }.sortTripPlacesByDistance { SortOption.ASC(it) }.buildSql()

        val castleTrail = repository.getTripDetail(ItemId(201), placesOf(201)) {}
        assertEquals(listOf(101, 102, 105), castleTrail.places.map { it.id.rawValue })
        // The segments were requested once, for Id(201) only.
        assertEquals(listOf(listOf(ItemModifier.Id(ItemId(201)))), traceRequests)
        assertEquals(
            listOf(PhotoWithDescription(Photo.Url("https://guide.example/api/multimedia/1004/xxlarge"), PhotoDescription("Jan Kowalski", "Castle Hill"))),
            castleTrail.photos
        )
        assertEquals(listOf(Meter(2400), Minute(60), false), with(castleTrail) { listOf(trip.distance, trip.duration, isInFavourites) })
        // The reversed direction takes 65 minutes against 60 forward.
        assertEquals(listOf("<p>A walk around Castle Hill.</p>", Minute(65)), listOf(castleTrail.description.html, castleTrail.trip.reversedDuration))
        assertEquals(listOf(105, 103), repository.getTripDetail(ItemId(202), placesOf(202)) {}.places.map { it.id.rawValue })

        val trips = TripBridgeRepository()
        // Place 105 lies on both trips.
        assertEquals(setOf(201, 202), trips.getTripsRelatedTo(ItemId(105)).map { it.id.rawValue }.toSet())
        assertEquals(TripDataDescription(Meter(5100), Minute(120)), trips.getDataDescription())
    }

    @Test
    fun categoriesAsTwoLevelHierarchyPerLanguageAndOfAnItem() = runBlocking {
        val categories = CategoryBridgeRepository()
        // A null type asks for categories of every type, in a two-level hierarchy.
        val all = categories.getCategories(null) as CategoryHierarchy.Double
        assertEquals(
            listOf(1 to listOf(2, 3), 4 to emptyList(), 5 to listOf(6), 7 to listOf(8)),
            all.parents.map { parent -> parent.id to parent.children.map { it.id } }.sortedBy { it.first }
        )
        val events = categories.getCategories(CategoryType.EVENT) as CategoryHierarchy.Double
        assertEquals(listOf("Events" to listOf("Concerts")), events.parents.map { it.name to it.children.map { child -> child.name } })
        // Item 103 belongs only to category 3, the one that has a parent.
        assertEquals(listOf(3), categories.getCategoriesOf(ItemId(103)).map { it.id })

        // Another language is loaded anew, not taken from the English cache.
        setLanguage(Locale("pl"))
        val polish = categories.getCategories(CategoryType.EVENT) as CategoryHierarchy.Double
        // A Polish name shows the categories were read again for the new language.
        assertEquals(listOf("Wydarzenia"), polish.parents.map { it.name })
    }

    @Test
    fun newsListAndDetailInTheCurrentLanguage() = ContentServer.startForApp().use { server ->
        LanguageManager.currentLocale = Locale("en")
        val bridge = NewsBridgeRepository(NewsApi())
        val news = runBlocking { bridge.getNews() }
        assertEquals(listOf("Castle Hill closed", "Museum Night in Cieszyn"), news.map { it.title })
        // A news item with no image gets an empty Url, and the other's URL is the server URL +
        // api/multimedia/1001/medium.
        assertEquals(listOf(Photo.Url(""), Photo.Url("${server.url}api/multimedia/1001/medium")), news.map { it.image })
        val detail = runBlocking { bridge.getArticleNewsDetail(ItemId(1)) }
        assertEquals(HtmlDescription("<p>Museums open until midnight.</p>"), detail.content)
        assertEquals(listOf(1001, 1004), detail.media.map { it.id.rawValue })
        assertEquals("2030-06-02 08:30:00".toTreespotDate(), detail.dateModify)

        val framework = NewsRepository()
        // blockingGet waits for the single result; only news 2 falls in category 2.
        assertEquals(listOf(2), framework.loadItemsListFromApi(categoryId = 2).blockingGet().map { it.id })
        // Pushing true triggers a category load, and blockingFirst waits for its first emission.
        framework.newsCategorySubjectRelay.pushToRelay(true)
        assertEquals(listOf("Kultura", "Komunikaty"), framework.newsCategorySubjectRelay.observable.blockingFirst().map { it.name })
    }

    @Test
    fun newsStatusOtherThanOkOrAFailedCallFails() = ContentServer.startForApp().use {
        LanguageManager.currentLocale = Locale("ru")
        // A response status other than OK surfaces as IllegalStateException, with the status as
        // its message.
        val error = assertThrows(IllegalStateException::class.java) { NewsRepository().loadItemsListFromApi().blockingGet() }
        assertEquals("LANGUAGE_NOT_SUPPORTED", error.message)
        LanguageManager.currentLocale = Locale("pl")
        // An unknown article id fails with NullPointerException rather than returning an empty
        // detail.
        assertThrows(NullPointerException::class.java) { runBlocking { NewsBridgeRepository(NewsApi()).getArticleNewsDetail(ItemId(99)) } }
        // use returns the block's last value, so ending with Unit keeps the test method returning
        // nothing, as JUnit requires.
        Unit
    }

    /**
     * Both the JVM default and LanguageManager's locale are set, because the database reads and
     * the news calls each follow one of them.
     */
    private fun setLanguage(locale: Locale) {
        Locale.setDefault(locale)
        LanguageManager.currentLocale = locale
    }

    private object TestSettings : AbstractApplicationSettings() {
        override val webViewSettings get() = TODO()
        override val databaseSettings get() = TODO()
        override val baseCameraUpdateIngredients get() = TODO()
        override val placeHolderDrawable get() = TODO()
        override val audioMarkerIcon get() = TODO()
        override val introActivityClass get() = TODO()
    }
}
