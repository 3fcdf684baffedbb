/*
 * Results that fold into PlaceListViewState.
 */
package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {

    /** An empty [data] is a success too. */
    class PlacesLoaded(val data: List<Place>) : PlaceListViewResult() {
        /**
         * Marks the load successful, clears the error and loading flags and replaces the places;
         * all other fields are copied from lastState unchanged.
         */
        override fun toViewState(lastState: PlaceListViewState) =
            lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                places = data
            )
    }
}
