/*
 * Immutable state for the trip detail screen: which buttons, menus and panels show, navigation
 * progress and places; defaults show only location and layers buttons, navigation not started.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.guideCommon.place.Place

data class TripDetailFeatureViewState(
    val showFullScreen: Boolean = false,
    val showPlacesButton: Boolean = false,
    val showGalleryButton: Boolean = false,
    val showPlacesMenu: Boolean = false,
    val showLocationButton: Boolean = true,
    val showLayersButton: Boolean = true,
    val navigationState: NavigationState = NavigationState.NotStarted,
    val showNavigationPanel: Boolean = false,
    val places: List<Place> = emptyList()
)
