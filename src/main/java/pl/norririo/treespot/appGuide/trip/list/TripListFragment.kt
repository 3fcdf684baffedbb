/*
 * The trip list screen, built on ModifierListFragment. This class supplies the trip view holders,
 * the detail navigation action and the trip view models, both taken from the stored owner.
 * Modifier state is read straight through to TripListViewModel on each access, and modifier loads
 * are forwarded to it.
 */
package pl.norririo.treespot.appGuide.trip.list

import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.modifier.view.ModifierListFragment
import pl.norririo.treespot.appGuide.trip.list.modifier.TripModifiersViewModel
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolderManager
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.viewModelStore.storedViewModelOwner
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.trip.Trip

class TripListFragment : ModifierListFragment<Trip>(R.id.action_tripListFragment_to_trip_detail_feature) {

    override val storeKey = "tripList"

    /**
     * Resolved on first access and then kept for this fragment instance.
     */
    private val viewModel by lazy { storedViewModelOwner().getViewModel<TripListViewModel>() }
    override val modifiersViewModel by lazy { storedViewModelOwner().getViewModel<TripModifiersViewModel>() }
    override val modifierStateData get() = modifiersViewModel.viewStateData
    override val currentModifiers get() = viewModel.currentModifiers
    override val defaultModifiers get() = viewModel.defaultModifiers

    override fun createViewHolderManager(): ViewHolderManager<Trip> = TripViewHolderManager()

    override fun observeAndLoad() {
        // Each list state passes its loading flag, error flag and trips to the base class's
        // render; loadAll is called after the observer is registered.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { render(it.showLoading, it.showError, it.trips) }
        viewModel.loadAll()
    }

    /**
     * Forwards the modifier list to the list view model unchanged.
     */
    override fun loadWithModifiers(modifiers: List<ItemModifier>) = viewModel.loadWithModifiers(modifiers)
}
