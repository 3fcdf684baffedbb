/*
 * Loads trips in two passes. inHandler builds SQL limited to TRIP items from the modifiers and
 * hands it to executeTripQuery, which runs it on the IO dispatcher. The fetched trips, with the
 * same modifiers, then pass through outHandler before reaching onLoaded. currentModifiers is the
 * state shared between loadTrips and the query callback.
 */
package pl.norririo.treespot.appGuide.place.loader

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class DefaultTripLoader(
    private val tripRepository: TripRepository,
    private val onLoaded: suspend (List<Trip>) -> Unit
) {

    /**
     * Stays empty until the first loadTrips.
     */
    private var currentModifiers = listOf<ItemModifier>()

    private val inHandler = SqlItemModifierHandler(
        builderProvider = ::createTripSqlBuilder,
        queryExecutor = ::executeTripQuery
    )

    /**
     * Starts every query restricted to item rows whose type column equals TRIP's name.
     */
    private fun createTripSqlBuilder() =
        ItemSqlBuilder()
            .withSimple()
            .withTripAttributes()
            .filterByType { "type".asColumn() equalTo CategoryType.TRIP.name }

    private val outHandler = ListItemModifierHandler<Trip>()

    suspend fun loadTrips(modifiers: List<ItemModifier>) {
        // Set before handle(), which reads it back in executeTripQuery.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    /**
     * Runs the query and the onLoaded callback on the IO dispatcher, so onLoaded must not touch
     * views directly.
     */
    private suspend fun executeTripQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            val trips = tripRepository.getTrips(rawSql)
            // Applies currentModifiers, the value loadTrips stored, to the fetched trips before
            // delivering them.
            onLoaded(outHandler.handle(currentModifiers, trips))
        }
    }
}
