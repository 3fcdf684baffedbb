/*
 * Runs a quest's stations one after another. For the quest id in the arguments, it reads the games
 * and the finished game ids off the main thread. It picks the first game not finished, shows its
 * name, and asks through the MOVE_TO_GAME dialog whether to play. A played station opens in
 * QuestGameInsideDialogFragment, whose finish callback dismisses it and repeats the lookup. The
 * loop ends by finishing the activity once no unfinished station is left or the player declines.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.QuestDialog
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.putQuestGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.questCommon.quest.getQuestId

/** Takes the player through the quest's stations in order: the tasks of the first one not finished. */
class QuestGameFragment : AbstractPostFragment() {

    private val settings: AbstractQuestSettings by inject()
    private val repository = QuestPlayGameRepository(QuestDatabaseManager)

    /**
     * The whole view is one TextView that holds the current station's name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext())

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only on a fresh start; a recreated fragment with saved state does not begin another
        // lookup.
        if (savedInstanceState == null) showNextStation()
    }

    private fun showNextStation() {
        // Without a quest id, the activity is closed.
        val questId = arguments?.getQuestId() ?: return requireActivity().finish()
        lifecycleScope.launch {
            val station = withContext(DispatcherProvider.IO) {
                val finished = repository.getFinishedGameIds(questId)
                // getGames order decides station order: with games A, B and C and only A finished,
                // B is chosen.
                repository.getGames(questId).firstOrNull { it.id !in finished }
            } ?: return@launch requireActivity().finish()
            (requireView() as TextView).text = station.name
            // Declining ends the activity. activity is used null-safely because the fragment may
            // be detached by the time the dialog answers.
            QuestDialog.show(requireContext(), settings.MOVE_TO_GAME, onPositive = { play(station) }, onNegative = { activity?.finish() })
        }
    }

    private fun play(station: QuestGame) = QuestGameInsideDialogFragment().apply {
        // The station is handed to the dialog fragment through its arguments.
        arguments = Bundle().putQuestGame(station)
        // The dialog is dismissed first, then the lookup runs again, so a station recorded as
        // finished is skipped and the next one is offered.
        gameFinishedListener = {
            dismiss()
            this@QuestGameFragment.showNextStation()
        }
    }.show(childFragmentManager, null)
}
