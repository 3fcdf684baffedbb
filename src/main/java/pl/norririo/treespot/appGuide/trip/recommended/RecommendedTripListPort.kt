/*
 * Implemented by the fragment that hosts RecommendedTripListFragment, to open a trip's detail by
 * its ItemId.
 */
package pl.norririo.treespot.appGuide.trip.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

interface RecommendedTripListPort {
    fun navigateToTripDetail(tripId: ItemId)
}
