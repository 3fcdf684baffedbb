/*
 * One-off effect for the place detail screen: OpenCumulativeMap carries the CumulativeMapPolicy to
 * open the map with.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

sealed class PlaceDetailViewEffect {

    data class OpenCumulativeMap(val policy: CumulativeMapPolicy) : PlaceDetailViewEffect()
}
