/*
 * Holds everything the favourites list screen renders as one immutable value, starting from the
 * defaults below.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.treespot.appGuide.favourites.FavouritesSettings.FavouriteType
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

data class FavouritesListViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showEmpty: Boolean = false,
    val showError: Boolean = false,
    val type: FavouriteType = FavouriteType.PLACE,
    val trips: List<Trip> = emptyList(),
    val places: List<Place> = emptyList(),
) {
    /**
     * Depends on both lists and not on type, so with no trips and one place it is true even while
     * type is TRIP.
     */
    val showButtonMap: Boolean
        get() = trips.isNotEmpty() || places.isNotEmpty()
}
