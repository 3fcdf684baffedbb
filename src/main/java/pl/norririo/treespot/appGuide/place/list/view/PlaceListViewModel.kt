/*
 * Loads the place list for the view: each load picks a list of ItemModifier values and passes it
 * to inHandler, which is given a builder factory and a callback that receives a RawSql. loadItems
 * then fetches places from the repository for that SQL, applies outHandler with the current
 * modifiers, and posts a PlacesLoaded result. Each result is folded into the state exposed by
 * stateData, starting from a default PlaceListViewState.
 */
package pl.norririo.treespot.appGuide.place.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewResult
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class PlaceListViewModel(
    private val placeRepository: PlaceRepository
) : SqlItemListViewModel<Place, ItemSqlBuilder>() {

    /**
     * Results posted by loadItems; this is the only source combined into the state mediator.
     */
    private val resultData = MutableLiveData<PlaceListViewResult>()
    private val mutableStateData = MediatorLiveData<PlaceListViewState>()

    val stateData: LiveData<PlaceListViewState> = mutableStateData

    /**
     * Works on places already fetched, using the same modifiers that produced the query.
     */
    private val outHandler = ListItemModifierHandler<Place>()
    /**
     * The callback goes to loadItemsAsync, so query results come back through loadItems.
     */
    private val inHandler =
        SqlItemModifierHandler({ createNewSqlBuilder() }, { sql: RawSql -> loadItemsAsync(sql) })

    /**
     * Limits rows to place types and adds the simple, postal code and city parts.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder = ItemSqlBuilder()
        .filterByType { type -> type.isPlace() }
        .withSimple()
        .withPostalCode()
        .withCity()

    override val defaultModifiers: List<ItemModifier> =
        listOf(
            ItemModifier.Sort.Weight(false),
            ItemModifier.WithPublicCategory(true)
        )

    init {
        // resultData and mutableStateData are declared above this block, so they are already set
        // when scanMap connects them.
        mutableStateData.scanMap(PlaceListViewState(), resultData, this::mapResultToViewState)
    }

    fun loadOnlyRecommended() {
        // The key here differs from the one in loadAll, so the two requests are guarded
        // separately.
        executeOnce("recommended") {
            loadWithModifiers(
                ItemModifier.Recommended(true),
                ItemModifier.WithPublicCategory(true),
                ItemModifier.Sort.Name(true)
            )
        }
    }

    fun loadAll() {
        executeOnce("loadAll") {
            viewModelScope.launch {
                loadWithModifiers(defaultModifiers)
            }
        }
    }

    fun loadFavourites() {
        // Not wrapped in executeOnce, so each call starts a new load.
        loadWithModifiers(ItemModifier.Favourites)
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        val rawData = placeRepository.getPlaces(sql)
        // currentModifiers is read here, after the query has run, rather than the modifiers passed
        // to executeLoadWithModifiers.
        val viewItems = outHandler.handle(currentModifiers, rawData)
        println("Alex places load ${rawData.size}")

        resultData.changeValue(
            PlaceListViewResult.PlacesLoaded(data = viewItems)
        )
    }

    /**
     * Builds the new state from the previous one and the result.
     */
    private fun mapResultToViewState(
        lastState: PlaceListViewState,
        result: PlaceListViewResult
    ): PlaceListViewState =
        result.toViewState(lastState)

}
