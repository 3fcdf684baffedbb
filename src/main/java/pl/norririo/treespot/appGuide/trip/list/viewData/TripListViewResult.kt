/*
 * Each result turns the previous TripListViewState into the next. Loading and Error keep the
 * current trips and only change the flags. TripsLoaded builds a fresh state from its trips, which
 * also clears any earlier error.
 */
package pl.norririo.treespot.appGuide.trip.list.viewData

import pl.norririo.treespot.guideCommon.trip.Trip

sealed class TripListViewResult {

    abstract fun toViewState(lastState: TripListViewState): TripListViewState

    object Loading : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = lastState.copy(showLoading = true, showError = false)
    }

    data class TripsLoaded(val trips: List<Trip>) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = TripListViewState(showLoading = false, trips = trips)
    }

    object Error : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = lastState.copy(showLoading = false, showError = true)
    }
}
