/*
 * The event list screen on top of ModifierListFragment: view models come from the owner
 * storedViewModelOwner gives for "eventList", and rows use EventViewHolderManager. Modifier
 * changes are forwarded to EventListViewModel. observeAndLoad renders loading, error and events
 * from each state, then asks for all events.
 */
package pl.norririo.treespot.appGuide.event.list

import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.appGuide.modifier.view.ModifierListFragment
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class EventListFragment : ModifierListFragment<Event>(R.id.action_navEventListFragment_to_eventDetailFeature) {

    override val storeKey = "eventList"

    /**
     * lazy resolves the view model on first use, not when the fragment is constructed.
     */
    private val viewModel by lazy { storedViewModelOwner().getViewModel<EventListViewModel>() }
    override val modifiersViewModel by lazy { storedViewModelOwner().getViewModel<EventModifiersViewModel>() }
    /**
     * These getters read the view models again on each access.
     */
    override val modifierStateData get() = modifiersViewModel.viewStateData
    override val currentModifiers get() = viewModel.currentModifiers
    override val defaultModifiers get() = viewModel.defaultModifiers

    override fun createViewHolderManager(): ViewHolderManager<Event> = EventViewHolderManager()

    override fun observeAndLoad() {
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { render(it.showLoading, it.showError, it.events) }
        viewModel.loadAll()
    }

    /**
     * Forwards straight to the view model, which cancels any load still running.
     */
    override fun loadWithModifiers(modifiers: List<ItemModifier>) = viewModel.loadWithModifiers(modifiers)
}
