/*
 * Each result turns the previous TripDetailFeatureViewState into the next one through copy,
 * changing only the fields it names. The places and gallery buttons are decided from the
 * full-screen flag, the counts carried by a result and the menu and navigation flags.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripDetailFeatureViewResult {

    abstract fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState

    /**
     * A newly loaded trip closes the places menu and empties its list.
     */
    object TripLoaded : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(showPlacesMenu = false, places = emptyList())
    }

    /**
     * Buttons appear only in full screen, with no navigation panel and the menu closed, and each
     * also needs a count above zero. Example: fullScreen true, panel and menu hidden, placesCount
     * 0 and photosCount 3 show only the gallery button.
     */
    data class FullcreenChanged(val fullScreen: Boolean, val placesCount: Int, val photosCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            val showButtons = fullScreen && !lastState.showNavigationPanel && !lastState.showPlacesMenu
            return lastState.copy(
                showFullScreen = fullScreen,
                showPlacesButton = showButtons && placesCount > 0,
                showGalleryButton = showButtons && photosCount > 0
            )
        }
    }

    data class PoiLoadedToShow(val places: List<Place>) : TripDetailFeatureViewResult() {
        /**
         * While the menu is open, both buttons are hidden.
         */
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(showPlacesMenu = true, places = places, showPlacesButton = false, showGalleryButton = false)
    }

    /**
     * The buttons are restored from the current full-screen flag, and the gallery button also
     * needs at least one photo.
     */
    data class ClosePoiMenu(val photosCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(
            showPlacesMenu = false,
            places = emptyList(),
            showPlacesButton = lastState.showFullScreen,
            showGalleryButton = lastState.showFullScreen && photosCount > 0
        )
    }

    /**
     * The navigation panel shows for every state except NotStarted, so Finished keeps it visible;
     * any navigation update hides both buttons and the menu.
     */
    data class NewNavigationState(val navigationState: NavigationState) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(
            navigationState = navigationState,
            showNavigationPanel = navigationState != NavigationState.NotStarted,
            showPlacesButton = false,
            showGalleryButton = false,
            showPlacesMenu = false
        )
    }

    /**
     * Resets navigation to NotStarted and brings the buttons back under the same full-screen and
     * count rules as FullcreenChanged.
     */
    data class StopNavigation(val photosCount: Int, val placesCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(
            navigationState = NavigationState.NotStarted,
            showNavigationPanel = false,
            showPlacesButton = lastState.showFullScreen && placesCount > 0,
            showGalleryButton = lastState.showFullScreen && photosCount > 0
        )
    }
}
