/*
 * Immutable place detail screen state. It starts with no place and every flag off.
 * PlaceDetailViewResult subclasses produce new states with copy.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.guideCommon.place.PlaceDetail

data class PlaceDetailViewState(
    val placeDetail: PlaceDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showBottomPanel: Boolean = false,

    val showRelatedTrips: Boolean = false,
    val reloadMultimedia: Boolean = false,

    val distanceFromUser: Meter? = null
)
