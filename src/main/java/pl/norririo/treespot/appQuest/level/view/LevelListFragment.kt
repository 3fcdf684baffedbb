/*
 * Shows quest levels in a vertical list, with a progress bar and an info text covering the
 * loading, error and empty cases. The overrides below supply the holder manager, the adapter and
 * the RecyclerView setup for the shared list fragment. State comes from a view model scoped to the
 * levels navigation graph. Observation starts once the view state is restored, and a load is then
 * requested. Each state goes to one of three renderers, which toggle the progress bar and info
 * text and, on success, hand the levels to the adapter.
 */
package pl.norririo.treespot.appQuest.level.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.level.recyclerView.LevelViewHolderManager
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewState
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.list.ListFragment

internal class LevelListFragment : ListFragment<QuestLevel>(R.layout.fragment_level_list) {

    /**
     * The view model is scoped to the feature_levels navigation graph, so fragments in that graph
     * share one instance and it outlives this fragment's view while the graph is on the back
     * stack.
     */
    private val viewModel: LevelListViewModel by navGraphViewModels(R.id.feature_levels) { KoinViewModelFactory }

    override fun createViewHolderManager(): ViewHolderManager<QuestLevel> {
        return LevelViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<QuestLevel>): DifferentialListAdapter<*> {
        // NamedItemCallback is the diff callback the adapter uses to compare old and new lists on
        // submit.
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<*>) {
        requireView().findViewById<RecyclerView>(R.id.level_list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.level_list).adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.title_text)?.text = getString(R.string.levels)
        // Observing with viewLifecycleOwner ties the subscription to the current view, so a
        // recreated view subscribes again instead of stacking observers on a dead one.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // This runs on every view restore; the view model wraps the load in executeOnce under a
        // fixed key.
        viewModel.load()
    }

    private fun renderView(state: LevelListViewState) {
        // The flags are checked in order, so loading wins over error and error wins over success.
        // A state with no flag set leaves the views as they were.
        when {
            state.showLoading -> showLoading()
            state.showError -> showError()
            state.showSuccess -> showSuccess(state.levels)
        }
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).showView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
    }

    private fun showError() {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).showView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).text = getString(R.string.error_occurred)
    }

    private fun showSuccess(levels: List<QuestLevel>) {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
        // An empty success reuses the info text with the empty-list message instead of the error
        // message.
        if (levels.isEmpty()) {
            requireView().findViewById<TextView>(R.id.level_list_info_text).showView()
            requireView().findViewById<TextView>(R.id.level_list_info_text).text = getString(R.string.list_empty)
        } else
            requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
        // A fresh mutable copy is submitted each time, so the adapter diffs against a new list
        // instance rather than the one held by the state.
        adapter.submitList(levels.toMutableList())
    }
}
