/*
 * The list of all quests. BaseQuestListFragment supplies the list, the adapter and the view model
 * hook. This screen loads through loadAll and opens a tapped quest's detail with its id as the
 * argument.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.putQuestId

class AllQuestListFragment : BaseQuestListFragment() {

    override val viewModel: QuestListViewModel by viewModel()

    override fun loadQuests() = viewModel.loadAll()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click handler is set after super.onViewCreated, using this screen's own navigation
        // action to the detail.
        adapter.setOnViewClicked { _, _, quest ->
            findNavController().navigate(R.id.action_allQuestListFragment_to_questDetailFragment, Bundle().putQuestId(quest.id))
        }
    }
}
