/*
 * Dialog fragment that plays one quest game. Subclasses supply the layout, view model, binder and
 * task fragment, and initializeGame must end by calling onGameManagerReady. From then on the
 * binder's callbacks drive the loop: the view model judges and saves each answer or help request,
 * its TaskResult is shown, and next shows the following task. When no task is left, the game is
 * finished and a finished quest is queued for sending. A password dialog may appear, and then
 * onGameFinished is called.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.context.GlobalContext
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.QuestDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.getQuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences

abstract class AbstractGameFragment : DialogFragment() {

    abstract val layoutId: Int
    abstract val gameViewModel: GameViewModel
    abstract val gameBinder: BaseQuizGameBinder
    abstract val questTaskFragment: AbstractQuestTaskFragment

    var gameFinishedListener: (() -> Unit)? = null

    /**
     * Cleared in onDestroyView, so results that arrive after the view is gone are dropped.
     */
    protected val compositeDisposable = CompositeDisposable()

    /**
     * Null until onGameManagerReady stores it.
     */
    protected var gameManager: GameManager? = null
        private set

    abstract fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame)

    abstract fun runArTask(bundle: Bundle)

    /**
     * Loads [questGame] and calls [onGameManagerReady] with it.
     */
    abstract fun initializeGame(questGame: QuestGame)

    /**
     * Prefers the fragment already in the container, such as one the fragment manager restored,
     * over a fresh questTaskFragment.
     */
    private val taskFragment: AbstractQuestTaskFragment
        get() = childFragmentManager.findFragmentById(R.id.quest_task_container) as? AbstractQuestTaskFragment
            ?: questTaskFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds the task fragment only when the container is empty; commitNow attaches it before
        // initializeGame runs.
        if (childFragmentManager.findFragmentById(R.id.quest_task_container) == null) {
            childFragmentManager.beginTransaction().replace(R.id.quest_task_container, questTaskFragment).commitNow()
        }
        // Fails with IllegalStateException when the arguments carry no quest game.
        val questGame = checkNotNull(arguments?.getQuestGame()) { "No quest game in the arguments" }
        initializeGame(questGame)
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    fun onGameManagerReady(gameManager: GameManager) {
        this.gameManager = gameManager
        // The callbacks capture this gameManager; another onGameManagerReady call replaces all
        // three.
        gameBinder.onAnswer = { answer -> showResult(gameViewModel.answer(gameManager, answer)) }
        gameBinder.onHelp = { showResult(gameViewModel.useHelp(gameManager)) }
        gameBinder.onNext = { showCurrentTask(gameManager) }
        showCurrentTask(gameManager)
    }

    private fun showCurrentTask(gameManager: GameManager) {
        // No task left means the game is over, so the finish path runs instead.
        val task = gameManager.currentTask ?: return finishGame(gameManager)
        gameBinder.bindTask(task, gameManager.currentNumber, gameManager.tasks.size)
        taskFragment.showTask(task)
    }

    private fun showResult(result: Single<TaskResult>) {
        // Results are shown on the main thread; errors are only printed.
        compositeDisposable.add(result.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gameBinder.showResult(it) }, { it.printStackTrace() }))
    }

    private fun finishGame(gameManager: GameManager) {
        compositeDisposable.add(gameViewModel.finishGame(gameManager)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finished ->
                if (finished.isQuestFinished) queueForSending(finished.questPlayGame.questId)
                // Runs directly or from either dialog button, so onGameFinished follows however
                // the dialog is closed.
                val done = { onGameFinished(finished.questPlayGame, gameManager.questGame) }
                val settings = GlobalContext.getOrNull()?.getOrNull<AbstractQuestSettings>()
                // The dialog needs registered settings and a password that this game changed.
                if (settings != null && finished.newPassword != finished.oldPassword) {
                    val info = settings.getPasswordType(finished.newPassword, finished.oldPassword)
                    QuestDialog.show(requireContext(), info, onPositive = done, onNegative = done)
                } else {
                    done()
                }
            }, { it.printStackTrace() }))
    }

    private fun queueForSending(questId: QuestId) {
        val koin = GlobalContext.getOrNull() ?: return
        // Returns early when no SendGamePreferences is registered; the send task starts only if an
        // executor is registered too.
        koin.getOrNull<SendGamePreferences>()?.addQuest(questId) ?: return
        koin.getOrNull<BackgroundTaskExecutor>()?.execute(Bundle().putServiceTask(SendQuestsTask.SERVICE_TASK))
    }
}
