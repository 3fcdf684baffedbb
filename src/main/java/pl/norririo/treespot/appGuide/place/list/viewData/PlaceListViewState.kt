/*
 * Holds display flags and loaded places for the place list; defaults show only loading.
 */
package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.treespot.guideCommon.place.Place

data class PlaceListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val places: List<Place> = emptyList()
)
