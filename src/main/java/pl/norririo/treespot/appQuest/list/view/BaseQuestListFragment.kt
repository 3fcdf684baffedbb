/*
 * Base screen for quest lists. Subclasses supply the view model and the way quests are loaded,
 * while this class sets up a vertical RecyclerView with a DifferentialListAdapter using
 * NamedItemCallback. Once the view state is restored, it starts observing viewStateLiveData for
 * the view's lifetime and only then calls loadQuests, so the states that loading produces reach
 * renderView. Each state updates the progress indicator and the info text, and a success state
 * also submits the quests to the adapter.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback
import pl.norririo.treespot.treespotCommon.list.ListFragment

abstract class BaseQuestListFragment : ListFragment<Quest>(R.layout.fragment_quest_list) {

    abstract val viewModel: QuestListViewModel
    abstract fun loadQuests()

    override fun createViewHolderManager(): ViewHolderManager<Quest> = QuestViewHolderManager()
    override fun createAdapter(viewHolderManager: ViewHolderManager<Quest>): DifferentialListAdapter<*> {
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<*>) {
        with(requireView()) {
            findViewById<RecyclerView>(R.id.quest_list).layoutManager = LinearLayoutManager(requireContext())
            findViewById<RecyclerView>(R.id.quest_list).adapter = adapter
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the current view, so a
        // recreated view does not keep observers from an earlier one.
        observeSkipNull(viewModel.viewStateLiveData, viewLifecycleOwner, ::renderView)
        loadQuests()
    }

    private fun renderView(state: QuestListViewState) {
        // The flags are checked in order, so loading wins over error and error wins over success.
        // A state with all three flags false leaves the view unchanged. Loading and error never
        // touch the adapter, so the last submitted list stays on screen.
        when {
            state.showLoading -> showLoading()
            state.showError -> showError()
            state.showSuccess -> showSuccess(state.quests)
        }
    }

    private fun showLoading() = with(requireView()) {
        findViewById<View>(R.id.quest_list_progress).showView()
        findViewById<TextView>(R.id.quest_list_info_text).hideView()
    }

    private fun showError() = with(requireView()) {
        findViewById<View>(R.id.quest_list_progress).hideView()
        findViewById<TextView>(R.id.quest_list_info_text).showView()
        findViewById<TextView>(R.id.quest_list_info_text).text = getString(R.string.error_occurred)
    }

    private fun showSuccess(quests: List<Quest>) = with(requireView()) {
        findViewById<View>(R.id.quest_list_progress).hideView()
        if (quests.isEmpty()) {
            findViewById<TextView>(R.id.quest_list_info_text).showView()
            findViewById<TextView>(R.id.quest_list_info_text).text = getString(R.string.list_empty)
        } else {
            findViewById<TextView>(R.id.quest_list_info_text).hideView()
        }
        // A new mutable copy is submitted on every success. An empty list still reaches the
        // adapter and removes any earlier rows, while the info text shows list_empty.
        adapter.submitList(quests.toMutableList())
    }
}
