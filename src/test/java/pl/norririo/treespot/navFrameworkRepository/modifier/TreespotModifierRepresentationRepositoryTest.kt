/*
 * Checks which sort and filter options the modifier representation repository offers for a
 * category type, a location state and the modifiers already chosen. The repository takes no
 * constructor arguments, so the test starts Koin with fake category and trip repositories before
 * building it, and stops Koin again after each test. The expected lists pin both the order of the
 * options and which one is marked as selected.
 */
package pl.norririo.treespot.navFrameworkRepository.modifier

import android.location.Location
import com.github.coneys.coroutineLocation.state.LocationState
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.koin.core.context.*
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.*
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.*
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.*
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.R

@RunWith(RobolectricTestRunner::class)
class TreespotModifierRepresentationRepositoryTest {

    /**
     * Each fake category gets the name "c" plus its id, the given type, empty strings and 0 for
     * its remaining fields.
     */
    private fun child(id: Int, type: CategoryType) = Category.Child(id, "c$id", type, "", "", 0)

    /**
     * Events get a single category (6), and any other type gets the two trip categories 4 and 7.
     * The trip hierarchy is asked for again when the result is checked, so the option must hold an
     * equal hierarchy.
     */
    private val categories = object : CategoryRepository {
        override suspend fun getCategories(type: CategoryType?): CategoryHierarchy =
            if (type == CategoryType.EVENT) CategoryHierarchy.Single(listOf(child(6, type)))
            else CategoryHierarchy.Single(listOf(child(4, CategoryType.TRIP), child(7, CategoryType.TRIP)))

        override suspend fun getCategoriesOf(id: ItemId) = TODO()
    }

    private val trips = object : TripRepository {
        // These are the trip maxima. The 5100 m must come back as Kilometer(5.1) in the trip
        // distance option.
        override suspend fun getDataDescription() = TripDataDescription(Meter(5100), Minute(120))
        override suspend fun getTrips(sql: RawSql) = TODO()
        override suspend fun getTrip(id: ItemId) = TODO()
        override suspend fun getTripsRelatedTo(itemId: ItemId) = TODO()
    }

    /**
     * Koin's context is global, so it is stopped here to keep one test's definitions out of the
     * next.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun eventsGetNoCategoryChoiceForOneCategoryAndTripsGetTheCategoryChoiceAndTheTripOptions() = runBlocking {
        stopKoin() // an earlier test may leave the app's Koin running
        startKoin { modules(module { single<CategoryRepository> { categories }; single<TripRepository> { trips } }) }
        val repository = TreespotModifierRepresentationRepository()
        // For events with no location and Name sort chosen, there are only two sort options: name
        // marked selected and weight unselected. No category choice is offered because events have
        // one category.
        val withoutLocation = repository.get(CategoryType.EVENT, LocationState.Unavailable, listOf(ItemModifier.Sort.Name(true)))
        assertEquals(
            listOf(
                ModifierViewRepresentation.Simple(true, ItemModifier.Sort.Name(true), R.string.sort_by_name),
                ModifierViewRepresentation.Simple(false, ItemModifier.Sort.Weight(false), R.string.sort_by_weight),
            ),
            withoutLocation
        )
        // With a known location, a third option is added last: a user-location sort that carries
        // the location's own coordinates.
        val location = Location("test").apply { latitude = 49.75; longitude = 18.63 }
        val withLocation = repository.get(CategoryType.EVENT, LocationState.Success(location), emptyList())
        assertEquals(3, withLocation.size)
        val distanceSort = withLocation.last() as ModifierViewRepresentation.Simple
        assertEquals(49.75, (distanceSort.modifier as ItemModifier.Sort.UserLocation).location.latitude, 1e-9)

        // The distance has a lower bound of 1 km and no upper bound. Category 7 is chosen.
        val modifiers = listOf(ItemModifier.Category(listOf(7)), ItemModifier.Distance(Kilometer(1.0), null))
        val options = repository.get(CategoryType.TRIP, LocationState.PermissionDenied, modifiers)
        // The category choice is the third option, and it keeps 7 selected.
        assertEquals(ModifierViewRepresentation.Category(categories.getCategories(CategoryType.TRIP), listOf(7)), options[2])
        // The chosen 1 km is kept, and the other two values are the 5.1 km maximum, so an open
        // upper bound is shown as the maximum. With no Difficulty modifier, the option defaults to
        // UNDEFINED.
        assertEquals(
            listOf(
                ModifierViewRepresentation.TripDistance(Kilometer(5.1), Kilometer(1.0), Kilometer(5.1)),
                ModifierViewRepresentation.Difficulty(TripDifficulty.UNDEFINED),
            ),
            options.takeLast(2)
        )
        // A denied location permission still gives seven trip options in all.
        assertEquals(7, options.size)
    }
}
