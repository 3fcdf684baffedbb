/*
 * Loads events through DefaultEventLoader for a list of modifiers and publishes Loading, Error or
 * EventsLoaded results, which scanMap turns into EventListViewState. loadAll and loadUpcoming run
 * through the function block under separate keys. Every load cancels the previous one, and
 * onEventsLoaded filters by upcomingAt once loadUpcoming has set it.
 */
package pl.norririo.treespot.appGuide.event.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.event.viewData.EventListViewResult
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.appGuide.place.loader.DefaultEventLoader
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** With [loadUpcoming]: the events not over yet, soonest first. */
class EventListViewModel(eventRepository: EventRepository) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()
    private val resultData = MutableLiveData<EventListViewResult>()
    private val mutableStateData = MediatorLiveData<EventListViewState>()
    val stateData: LiveData<EventListViewState> = mutableStateData

    private val loader = DefaultEventLoader(eventRepository, ::onEventsLoaded)
    private var loadJob: Job? = null
    /**
     * Set only by loadUpcoming and never cleared, so later loadWithModifiers calls keep the
     * upcoming filter with that same moment.
     */
    private var upcomingAt: Date? = null

    val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Weight(false))

    /**
     * Recorded before loading starts, so it also reflects a load that fails.
     */
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    init {
        mutableStateData.scanMap(EventListViewState(), resultData) { state, result -> result.toViewState(state) }
    }

    fun loadAll() = functionBlock.executeOnce("loadAll") { loadWithModifiers(defaultModifiers) }

    fun loadUpcoming() = functionBlock.executeOnce("upcoming") {
        upcomingAt = Date()
        loadWithModifiers(defaultModifiers)
    }

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        // Set directly with value, so this must be called on the main thread.
        resultData.value = EventListViewResult.Loading
        loadJob?.cancel()
        loadJob = launch {
            // Any exception thrown by the loader becomes an Error result.
            runCatching { loader.loadEvents(modifiers) }.onFailure { resultData.changeValue(EventListViewResult.Error) }
        }
    }

    private suspend fun onEventsLoaded(events: List<Event>) {
        // Keeps events whose endDate is not before upcomingAt, soonest start first: an event that
        // ended an hour before upcomingAt is dropped, and one ending exactly at it stays.
        val shown = upcomingAt?.let { now -> events.filter { !it.endDate.before(now) }.sortedBy { it.startDate } } ?: events
        resultData.changeValue(EventListViewResult.EventsLoaded(shown))
    }
}
