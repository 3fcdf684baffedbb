/*
 * Event list screen flags and events; defaults mean loading with an empty list.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.treespot.guideCommon.event.Event

data class EventListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val events: List<Event> = listOf()
)
