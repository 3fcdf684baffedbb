/*
 * The default state shows loading with no error and no trips, which is what observers get before
 * any result arrives.
 */
package pl.norririo.treespot.appGuide.trip.list.viewData

import pl.norririo.treespot.guideCommon.trip.Trip

data class TripListViewState(
    val showLoading: Boolean = true,
    val showError: Boolean = false,
    val trips: List<Trip> = emptyList()
)
