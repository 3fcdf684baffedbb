/*
 * Turns each event on the place detail screen into the next PlaceDetailViewState. Each result
 * copies the previous state and changes only some fields, so every other field carries over. Among
 * showSuccess, showError and showLoading, each result sets exactly one to true. Loading and error
 * results keep the last placeDetail in the state.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.PlaceDetail

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    /**
     * Holds a fetched place and marks the screen as successfully loaded.
     */
    class OnPlaceLoaded(private val placeDetail: PlaceDetail) : PlaceDetailViewResult() {

        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            getLastCachedLocation()

            // Related trips are shown only when the place has at least one.
            val relatedTripsExists = placeDetail.relatedTrips.isNotEmpty()

            return lastState.copy(
                placeDetail = placeDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
                showBottomPanel = true,
                showRelatedTrips = relatedTripsExists,
                reloadMultimedia = placeDetail.multimedia != lastState.placeDetail?.multimedia
            )
        }
    }

    object LoadingStarted : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            return lastState.copy(
                showSuccess = false,
                showError = false,
                showLoading = true
            )
        }
    }

    class ErrorOccured private constructor(val requestFailure: Throwable) : PlaceDetailViewResult() {
        /**
         * Keeps only the throwable from the RequestFailure.
         */
        constructor(error: RequestFailure, resourceId: Int?) : this(error.throwable)
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            return lastState.copy(
                showSuccess = false,
                showError = true,
                showLoading = false
            )
        }
    }

}
