/*
 * The contract a parent fulfils to open a place's detail for this list.
 */
package pl.norririo.treespot.appGuide.place.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

interface RecommendedPlaceListPort {

    fun navigateToPlaceDetail(placeId: ItemId)
}
