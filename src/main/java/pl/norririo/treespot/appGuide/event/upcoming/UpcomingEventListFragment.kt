/*
 * Shows upcoming events in a horizontal list and hands row clicks up to the parent fragment. The
 * adapter and the state observer are set up before loadUpcoming is called, so the loaded events
 * reach the adapter.
 */
package pl.norririo.treespot.appGuide.event.upcoming

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.horizontalList
import pl.norririo.treespot.appGuide.event.list.EventListViewModel
import pl.norririo.treespot.appGuide.event.list.recyclerView.EventViewHolderManager

/** A row asks the parent ([UpcomingEventListPort]) to open the event. */
class UpcomingEventListFragment : Fragment(R.layout.fragment_upcoming_events) {

    private val viewModel: EventListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent fragment must implement UpcomingEventListPort, or a click throws a
        // ClassCastException.
        val adapter = horizontalList(R.id.upcoming_event_list, EventViewHolderManager()) { event -> (parentFragment as UpcomingEventListPort).navigateToEventDetail(event.id) }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { adapter.submitList(it.events) }
        viewModel.loadUpcoming()
    }
}
