/*
 * Shows a quest's name and description and launches its game activity. The detail is reloaded on
 * every resume, so returning from the game brings fresh progress. The playing flag records that a
 * game was launched from this screen. When a reloaded detail then shows the quest finished, the
 * observer navigates to the summary.
 */
package pl.norririo.treespot.appQuest.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.QuestDialog
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/** A quest and its start; once a game played from here finishes the quest, its summary opens. */
class QuestDetailFragment : Fragment(R.layout.fragment_quest_detail) {

    private val viewModel: QuestDetailViewModel by viewModel()
    /**
     * The arguments must carry a quest id; a missing one throws at the !! operator.
     */
    private val questId: QuestId
        get() = requireArguments().getQuestId()!!
    /**
     * This is a plain field, not saved state, so a recreated fragment starts with it false.
     */
    private var playing = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.detailLiveData.observeSkipNull(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.quest_detail_name).text = it.name
            view.findViewById<TextView>(R.id.quest_detail_description).setHtml(it.quest.description.html)
            // This only happens after a launch from here; a quest already finished when the screen
            // opens stays on the detail until start is pressed.
            if (playing && it.progress is QuestProgress.Finished) openSummary()
        }
        view.findViewById<View>(R.id.quest_detail_start).onClick { start() }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than once means each return from the game activity rereads the
        // progress.
        viewModel.load(questId)
    }

    private fun start() {
        // A finished quest skips the dialog and the game and goes straight to the summary.
        if (viewModel.detailLiveData.value?.progress is QuestProgress.Finished) return openSummary()
        val openGame = {
            playing = true
            startActivity(Intent(requireContext(), QuestGameActivity::class.java).putExtras(Bundle().putQuestId(questId)))
        }
        // startDialog is non-null only for a quest not yet started. In that case the game opens
        // only from the dialog's positive button; otherwise it opens directly.
        viewModel.startDialog?.let { QuestDialog.show(requireContext(), it, onPositive = openGame) } ?: openGame()
    }

    private fun openSummary() {
        // This is cleared so that a later reload, such as coming back from the summary, does not
        // navigate again.
        playing = false
        findNavController().navigate(R.id.action_questDetailFragment_to_questSummaryFragment, Bundle().putQuestId(questId))
    }
}
