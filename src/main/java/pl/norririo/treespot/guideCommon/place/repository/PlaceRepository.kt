package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface PlaceRepository {

    /**
     * The places [sql] selects (an ItemSqlBuilder query with at least the simple columns);
     * [requestInterferer] runs for each row and may put extra values of the row into the place's
     * attributes.
     */
    suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit = {}): List<Place>

    /**
     * Null when no place has [id].
     */
    suspend fun getPlace(id: ItemId): Place?
}
