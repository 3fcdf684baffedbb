/*
 * Reduces each step of loading an event list into a new EventListViewState built from the previous
 * one.
 */
package pl.norririo.treespot.appGuide.event.viewData

import pl.norririo.treespot.guideCommon.event.Event

sealed class EventListViewResult {

    abstract fun toViewState(lastState: EventListViewState): EventListViewState

    object Loading : EventListViewResult() {
        /**
         * Events already shown stay visible while a reload runs.
         */
        override fun toViewState(lastState: EventListViewState) = lastState.copy(showLoading = true, showError = false)
    }

    data class EventsLoaded(val events: List<Event>) : EventListViewResult() {
        /**
         * A fresh state, so any earlier error flag is dropped.
         */
        override fun toViewState(lastState: EventListViewState) =
            EventListViewState(showSuccess = true, showLoading = false, events = events)
    }

    object Error : EventListViewResult() {
        override fun toViewState(lastState: EventListViewState) =
            lastState.copy(showError = true, showLoading = false, showSuccess = false)
    }
}
