package pl.norririo.treespot.appGuide.event.list

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.appGuide.modifier.view.ModifierPanel
import pl.norririo.treespot.appGuide.modifier.withModifier
import pl.norririo.treespot.appGuide.viewModelStore.StoredScreen
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.list.ListFragment

class EventListFragment : ListFragment<Event>(R.layout.fragment_event_list), StoredScreen {

    override val storeKey = "eventList"

    private lateinit var viewModel: EventListViewModel
    private lateinit var modifiersViewModel: EventModifiersViewModel

    override fun createViewHolderManager(): ViewHolderManager<Event> = EventViewHolderManager()

    override fun createAdapter(viewHolderManager: ViewHolderManager<Event>) =
        DifferentialListAdapter(viewHolderManager).apply {
            setOnViewClicked { _, _, event ->
                findNavController().navigate(R.id.action_navEventListFragment_to_eventDetailFeature, Bundle().putItemId(event.id))
            }
        }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<*>) {
        requireView().findViewById<RecyclerView>(R.id.event_list_recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = storedViewModelOwner().getViewModel()
        modifiersViewModel = storedViewModelOwner().getViewModel()
        val panel = ModifierPanel(view.findViewById(R.id.event_modifier_panel)) {
            applyModifiers(viewModel.currentModifiers.withModifier(it))
        }
        val section = view.findViewById<View>(R.id.event_modifier_section)
        view.findViewById<View>(R.id.event_filter_button).setOnClickListener { section.isVisible = !section.isVisible }
        view.findViewById<View>(R.id.event_modifier_reset).setOnClickListener {
            modifiersViewModel.clearModifiers(viewModel.defaultModifiers)
            applyModifiers(viewModel.defaultModifiers)
        }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            view.findViewById<View>(R.id.event_list_progress).isVisible = it.showLoading
            view.findViewById<View>(R.id.event_list_error).isVisible = it.showError
            adapter.submitList(it.events)
        }
        modifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) {
            if (!it.showLoading) panel.render(it.representations)
        }
        viewModel.loadAll()
        modifiersViewModel.loadForModifiers(viewModel.currentModifiers)
    }

    private fun applyModifiers(modifiers: List<ItemModifier>) {
        modifiersViewModel.snapshot = modifiers
        viewModel.loadWithModifiers(modifiers)
        modifiersViewModel.loadForModifiers(modifiers)
    }
}
