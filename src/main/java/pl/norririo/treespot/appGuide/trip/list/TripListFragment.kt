package pl.norririo.treespot.appGuide.trip.list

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
import pl.norririo.treespot.appGuide.modifier.view.ModifierPanel
import pl.norririo.treespot.appGuide.modifier.withModifier
import pl.norririo.treespot.appGuide.trip.list.modifier.TripModifiersViewModel
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.viewModelStore.StoredScreen
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.list.ListFragment

class TripListFragment : ListFragment<Trip>(R.layout.fragment_trip_list), StoredScreen {

    override val storeKey = "tripList"

    private lateinit var viewModel: TripListViewModel
    private lateinit var modifiersViewModel: TripModifiersViewModel

    override fun createViewHolderManager(): ViewHolderManager<Trip> = TripViewHolderManager()

    override fun createAdapter(viewHolderManager: ViewHolderManager<Trip>) =
        DifferentialListAdapter(viewHolderManager).apply {
            setOnViewClicked { _, _, trip ->
                findNavController().navigate(R.id.action_tripListFragment_to_trip_detail_feature, Bundle().putItemId(trip.id))
            }
        }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<*>) {
        requireView().findViewById<RecyclerView>(R.id.trip_list_recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = storedViewModelOwner().getViewModel()
        modifiersViewModel = storedViewModelOwner().getViewModel()
        val panel = ModifierPanel(view.findViewById(R.id.trip_modifier_panel)) {
            applyModifiers(viewModel.currentModifiers.withModifier(it))
        }
        val section = view.findViewById<View>(R.id.trip_modifier_section)
        view.findViewById<View>(R.id.trip_filter_button).setOnClickListener { section.isVisible = !section.isVisible }
        view.findViewById<View>(R.id.trip_modifier_reset).setOnClickListener {
            modifiersViewModel.clearModifiers(viewModel.defaultModifiers)
            applyModifiers(viewModel.defaultModifiers)
        }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            view.findViewById<View>(R.id.trip_list_progress).isVisible = it.showLoading
            view.findViewById<View>(R.id.trip_list_error).isVisible = it.showError
            adapter.submitList(it.trips)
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
