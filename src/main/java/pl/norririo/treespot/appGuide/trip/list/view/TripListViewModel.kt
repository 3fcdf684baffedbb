/*
 * Loads trips for list screens. A modifier list goes to inHandler, which builds SQL starting from
 * createNewSqlBuilder and calls back into loadItemsAsync. loadItems then queries the repository
 * with that SQL and applies currentModifiers in memory through outHandler. Every step emits a
 * TripListViewResult, and scanMap folds it into the TripListViewState exposed as stateData.
 * loadAll and loadOnlyRecommended are each wrapped in executeOnce under their own key.
 */
package pl.norririo.treespot.appGuide.trip.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewResult
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class TripListViewModel(
    private val tripRepository: TripRepository
) : SqlItemListViewModel<Trip, ItemSqlBuilder>() {

    private val resultData = MutableLiveData<TripListViewResult>()
    private val mutableStateData = MediatorLiveData<TripListViewState>()

    val stateData: LiveData<TripListViewState> = mutableStateData

    private val outHandler = ListItemModifierHandler<Trip>()
    /**
     * Passed as function references, so each SQL build starts from a new ItemSqlBuilder returned
     * by createNewSqlBuilder.
     */
    private val inHandler = SqlItemModifierHandler(::createNewSqlBuilder, ::loadItemsAsync)

    /**
     * Every query is limited to the TRIP category and carries simple and trip attributes before
     * any modifier is applied.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder = ItemSqlBuilder()
        .filterByType { equal(CategoryType.TRIP.name) }
        .withSimple()
        .withTripAttributes()

    /**
     * The single default modifier is a weight sort; loadAll uses exactly this list.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Weight(false))

    init {
        mutableStateData.scanMap(TripListViewState(), resultData) { state, result -> result.toViewState(state) }
    }

    fun loadAll() = executeOnce("loadAll") { loadWithModifiers(defaultModifiers) }

    fun loadOnlyRecommended() = executeOnce("recommended") {
        // Same weight sort as the default, with a Recommended(true) modifier placed ahead of it.
        loadWithModifiers(ItemModifier.Recommended(true), ItemModifier.Sort.Weight(false))
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        // Loading copies the last state, so the trips already shown stay while the loading flag is
        // raised.
        resultData.changeValue(TripListViewResult.Loading)
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        // runCatching covers both the repository query and the in-memory modifier pass, so an
        // exception in either ends as Error.
        val result = runCatching { outHandler.handle(currentModifiers, tripRepository.getTrips(sql)) }
        // Success replaces the whole state through TripsLoaded. Failure maps to Error, which keeps
        // the previous trips and shows the error flag.
        resultData.changeValue(result.map { TripListViewResult.TripsLoaded(it) }.getOrDefault(TripListViewResult.Error))
    }
}
