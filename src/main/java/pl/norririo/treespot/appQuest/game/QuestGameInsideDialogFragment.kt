/*
 * Runs one quest game inside a dialog. initializeGame asks the view model to load the game's tasks
 * and set up a game manager, then delivers the result on the main thread to onGameManagerReady.
 * The subscription is kept in compositeDisposable. When the game ends, the fragment only invokes
 * gameFinishedListener, if one is set.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import io.reactivex.android.schedulers.AndroidSchedulers

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.treespot.appQuest.R

class QuestGameInsideDialogFragment : AbstractGameFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_quest_game

    /**
     * Scoped to this fragment through ViewModelProviders and created on first access.
     */
    override val gameViewModel: GameViewModel by lazy {
        ViewModelProviders.of(this).get(QuestGameViewModel::class.java)
    }

    /**
     * Lazy because it casts the fragment's view, so it must first be read only after the view
     * exists, or the cast fails.
     */
    override val gameBinder: BaseQuizGameBinder by lazy {
        BaseQuizGameBinder(view as ViewGroup, context)
    }

    override val questTaskFragment: AbstractQuestTaskFragment = QuestTaskFragment()

    override fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame) {
        gameFinishedListener?.invoke()
    }

    override fun runArTask(bundle: Bundle) {
    }

    /**
     * Load errors are only printed. onGameManagerReady is not called in that case, so the game
     * stays uninitialised.
     */
    override fun initializeGame(questGame: QuestGame) {
        compositeDisposable.add(gameViewModel.loadTasksAndInitialize(questGame, QuestPlayGameRepository(QuestDatabaseManager), QuestTaskConverter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGameManagerReady(it) }, { it.printStackTrace() }))
    }
}
