package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.PlaceDetail

interface PlaceDetailRepository {

    /** @throws Exception when place [id] cannot be read. */
    suspend fun getPlaceDetail(id: ItemId): PlaceDetail
}
