/*
 * Declares reads of places: a list built from a caller's SQL query, whose row values
 * requestInterferer can add to attributes, and a single place by id, which is null when absent.
 */
package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface PlaceRepository {

    suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit = {}): List<Place>

    suspend fun getPlace(id: ItemId): Place?
}
