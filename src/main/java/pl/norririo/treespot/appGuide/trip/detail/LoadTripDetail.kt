/*
 * Loads a trip's detail into the view model. It builds an item query that selects parent ids,
 * keeps only rows of this trip and sorts the trip's places by ascending distance. It then fetches
 * the detail and swaps each place that has a parent item for that parent's place data. Finally it
 * stores the result, emits TripLoaded and posts a DetailLoaded effect.
 */
package pl.norririo.treespot.appGuide.trip.detail

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewResult
import pl.norririo.treespot.guideCommon.item.getParentId
import pl.norririo.treespot.guideCommon.item.putParentId
import pl.norririo.treespot.guideCommon.item.ItemId

internal suspend fun TripDetailFeatureViewModel.loadTripDetail(itemId: ItemId) {
    val sql = ItemSqlBuilder()
        .withSimple()
        .withParentId()
        .filterByTripId { FilterOption.EQ(it, itemId.rawValue) }
        .sortTripPlacesByDistance { SortOption.ASC(it) }
        .buildSql()

    val detail = tripRepository.getTripDetail(itemId = itemId, sql = sql) {
        it.putParentId(ItemId(it.getInt("item.parent_id")))
    }
    // A place with a parent item takes the parent's data but keeps its own id
    val tripDetail = detail.copy(places = detail.places.map {
        // A missing parent id becomes ItemId(0), which the check below treats as no parent. A
        // parent place that can't be found leaves the original place in the list.
        val parentId = it.attributes?.getParentId() ?: ItemId(0)
        if (parentId.rawValue != 0) {
            placeRepository.getPlace(parentId)?.copy(id = it.id) ?: it
        } else {
            it
        }
    })
    // Set before TripLoaded is emitted, so counts and actions triggered by the new state already
    // see this detail.
    currentDetail = tripDetail
    mutableResultData.value = TripDetailFeatureViewResult.TripLoaded
    mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.DetailLoaded(tripDetail))
}
