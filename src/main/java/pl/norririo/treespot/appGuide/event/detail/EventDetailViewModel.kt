/*
 * Loads one event by id through DefaultEventLoader and exposes the first event loaded, or null, in
 * eventData.
 */
package pl.norririo.treespot.appGuide.event.detail

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.place.loader.DefaultEventLoader
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class EventDetailViewModel(eventRepository: EventRepository) : BaseCoroutineViewModel() {

    val eventData = MutableLiveData<Event?>()

    private val loader = DefaultEventLoader(eventRepository) { eventData.changeValue(it.firstOrNull()) }

    fun load(itemId: ItemId) {
        // Skips loading while an event is held, so recreating the view does not reload; after an
        // empty result, null lets the next call try again.
        if (eventData.value == null) launch { loader.loadEvents(listOf(ItemModifier.Id(itemId))) }
    }
}
