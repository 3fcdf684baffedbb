package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripDetailRepository {

    /**
     * Trip [itemId] with its trace, photos and multimedia, and the places [sql] selects;
     * [placesRequestInterferer] runs for each place row and may store extra values of the row in
     * the place's attributes.
     */
    suspend fun getTripDetail(
        itemId: ItemId,
        sql: RawSql,
        placesRequestInterferer: (PrimitivesModifier) -> Unit,
    ): TripDetail
}
