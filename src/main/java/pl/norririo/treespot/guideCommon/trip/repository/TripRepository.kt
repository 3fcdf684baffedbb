/*
 * Declares suspending reads of trips: a list from a caller's query, one trip by id, the trips
 * related to an item, and the upper limits for trip filters.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription

interface TripRepository {

    /** [sql]: an ItemSqlBuilder query with the trip attributes. */
    suspend fun getTrips(sql: RawSql): List<Trip>

    /**
     * Returns a non-null Trip, unlike PlaceRepository.getPlace.
     */
    suspend fun getTrip(id: ItemId): Trip

    /** Trips passing [itemId]. */
    suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip>

    suspend fun getDataDescription(): TripDataDescription
}
