package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

/**
 * A one-off action of the place detail screen, handled once by the screen.
 */
sealed class PlaceDetailViewEffect {

    /**
     * Opens the cumulative map showing what [policy] chooses.
     */
    data class OpenCumulativeMap(val policy: CumulativeMapPolicy) : PlaceDetailViewEffect()
}
