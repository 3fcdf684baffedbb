/*
 * Loads places in two stages driven by one modifier list: a SQL handler turns the modifiers into a
 * query limited to the place type, and its executor runs that query against the repository on the
 * IO dispatcher, applies the same modifiers to the result through a list handler, and passes the
 * list to onLoaded.
 */
package pl.norririo.treespot.appGuide.place.loader

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class DefaultPlaceLoader(
    private val placeRepository: PlaceRepository,
    private val onLoaded: suspend (List<Place>) -> Unit
) {

    private var currentModifiers = listOf<ItemModifier>()

    fun getCurrentModifiers(): List<ItemModifier> = currentModifiers


    private val inHandler = SqlItemModifierHandler(
        builderProvider = ::createPlaceSqlBuilder,
        queryExecutor = ::executePlaceQuery
    )

    private fun createPlaceSqlBuilder() =
        ItemSqlBuilder()
            .withSimple()
            .filterByType { "type".asColumn() equalTo PlaceType }

    private val outHandler = ListItemModifierHandler<Place>()


    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        // This is set before handle because executePlaceQuery is reached only through inHandler
        // and reads this field when filtering; setting it later would apply the previous call's
        // modifiers.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executePlaceQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            val places = placeRepository.getPlaces(rawSql)
            val filteredPlaces = outHandler.handle(currentModifiers, places)
            onLoaded(filteredPlaces)
        }
    }
}
