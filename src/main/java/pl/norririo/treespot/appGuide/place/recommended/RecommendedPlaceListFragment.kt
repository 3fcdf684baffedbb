/*
 * Shows recommended places as a horizontal list with its own PlaceListViewModel, not one from the
 * stored owner. The whole fragment view hides whenever the list is empty. Row clicks go to the
 * parent through RecommendedPlaceListPort.
 */
package pl.norririo.treespot.appGuide.place.recommended

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.horizontalList
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel

/** A click goes to the parent's RecommendedPlaceListPort. */
class RecommendedPlaceListFragment : Fragment(R.layout.fragment_recommended_places) {

    private val port: RecommendedPlaceListPort by ParentFragmentDelegate()

    private val viewModel by viewModel<PlaceListViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click passes only the place's id to the parent.
        val adapter = horizontalList(R.id.recommended_place_list, PlaceViewHolderManager()) { place -> port.navigateToPlaceDetail(place.id) }
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { state ->
            adapter.submitList(state.places.toMutableList())
            // The view stays as inflated until the first state arrives, and it is hidden for any
            // empty list.
            if (state.places.isEmpty()) view.hideView() else view.showView()
        }
        // Called after the observer is registered, so every state produced by this load goes
        // through the block above.
        viewModel.loadOnlyRecommended()
    }
}
