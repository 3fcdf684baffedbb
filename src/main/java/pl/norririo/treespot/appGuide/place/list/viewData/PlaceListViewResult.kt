package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

/**
 * A result of the places list, turning the last state into the next one.
 */
sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {

    /**
     * The places of the latest load replace the shown ones; an empty [data] is a success too.
     */
    class PlacesLoaded(val data: List<Place>) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState) =
            lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                places = data
            )
    }
}
