/*
 * Shows recommended trips in a horizontal list inside a parent fragment. Once the view exists, it
 * wires the adapter, passes each TripListViewState's trips to it, and asks the view model for the
 * recommended load.
 */
package pl.norririo.treespot.appGuide.trip.recommended

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.horizontalList
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel

/** A row asks the parent ([RecommendedTripListPort]) to open the trip. */
class RecommendedTripListFragment : Fragment(R.layout.fragment_recommended_trips) {

    private val viewModel: TripListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must sit inside a parent fragment that implements RecommendedTripListPort,
        // or the cast throws when a row is clicked.
        val adapter = horizontalList(R.id.recommended_trip_list, TripViewHolderManager()) { trip -> (parentFragment as RecommendedTripListPort).navigateToTripDetail(trip.id) }
        // The observer is tied to viewLifecycleOwner and is dropped with the view. Only the trips
        // are used; the loading and error flags are not shown here.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { adapter.submitList(it.trips) }
        // This runs on every view creation; the view model wraps the load in executeOnce.
        viewModel.loadOnlyRecommended()
    }
}
