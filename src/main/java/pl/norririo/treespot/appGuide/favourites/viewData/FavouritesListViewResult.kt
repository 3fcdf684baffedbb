/*
 * Turns each loading outcome into a new FavouritesListViewState by copying the previous state and
 * overriding only the fields that outcome determines. TripsLoaded and PlacesLoaded mark success,
 * set showEmpty from their own list and switch type. Loading and Error only change the three
 * status flags and leave type, showEmpty and both lists as they were.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appGuide.favourites.FavouritesSettings.FavouriteType
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class FavouritesListViewResult : ViewResult<FavouritesListViewState> {

    class TripsLoaded(val trips: List<Trip>) : FavouritesListViewResult() {
        /**
         * Only trips and type change among the data fields, so places loaded earlier stay in the
         * state; for example, two places followed by an empty trips list gives type TRIP,
         * showEmpty true and still two places.
         */
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(
                showSuccess = true,
                showLoading = false,
                showEmpty = trips.isEmpty(),
                showError = false,
                type = FavouriteType.TRIP,
                trips = trips
            )
    }

    class PlacesLoaded(val places: List<Place>) : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(
                showSuccess = true,
                showLoading = false,
                showEmpty = places.isEmpty(),
                showError = false,
                type = FavouriteType.PLACE,
                places = places
            )
    }

    /**
     * showEmpty is left as it was, so it keeps the value set by the last loaded list until the
     * next TripsLoaded or PlacesLoaded.
     */
    object Loading : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(
                showSuccess = false,
                showLoading = true,
                showError = false
            )
    }

    object Error : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(
                showSuccess = false,
                showLoading = false,
                showError = true
            )
    }
}
