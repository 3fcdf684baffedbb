/*
 * Reads places from the item database on the IO dispatcher with a loader of its own. getPlaces
 * maps every row of a caller's query to a Place. getPlace builds a query for one id with the
 * simple and city columns and returns the first row, or null.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class PlaceBridgeRepository : PlaceRepository {

    private val loader: SimpleLoader = SimpleDatabaseLoader(TreespotDatabaseManager)

    override suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit): List<Place> =
        withContext(DispatcherProvider.IO) {
            loader.loadItems(sql) { toPlace(requestInterferer) }
        }

    /** Any item can be read as a place (articles are shown as places), so the type is not checked. */
    override suspend fun getPlace(id: ItemId): Place? {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withCity()
            .filterById { equal(id.rawValue) }
            .buildSql()

        // Calls getPlaces without an interferer, so the attributes come from PrimitivesModifier
        // alone.
        return getPlaces(sql).firstOrNull()
    }
}
