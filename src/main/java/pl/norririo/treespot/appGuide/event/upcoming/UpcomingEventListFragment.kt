package pl.norririo.treespot.appGuide.event.upcoming

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.list.EventListViewModel
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager
import pl.norririo.treespot.guideCommon.event.Event

/** A row asks the parent ([UpcomingEventListPort]) to open the event. */
class UpcomingEventListFragment : Fragment(R.layout.fragment_upcoming_events) {

    private val viewModel: EventListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = DifferentialListAdapter<Event>(EventViewHolderManager())
        adapter.setOnViewClicked { _, _, event -> (parentFragment as UpcomingEventListPort).navigateToEventDetail(event.id) }
        view.findViewById<RecyclerView>(R.id.upcoming_event_list).let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { adapter.submitList(it.events) }
        viewModel.loadUpcoming()
    }
}
