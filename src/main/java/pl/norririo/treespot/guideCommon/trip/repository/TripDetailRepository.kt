/*
 * Declares a suspending read of one trip's details that takes its item id, a SQL query and a
 * PrimitivesModifier callback, like the one PlaceRepository.getPlaces takes.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripDetailRepository {

    suspend fun getTripDetail(
        itemId: ItemId,
        sql: RawSql,
        placesRequestInterferer: (PrimitivesModifier) -> Unit,
    ): TripDetail
}
