/*
 * Runs game persistence on the io scheduler. Loading calls startGame for the quest and builds a
 * GameManager from stored tasks and play records. Each judged answer's record is saved, and
 * finishing checks whether every game of the quest is done.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.treespot_quest_framework.binder.quiz.TaskAnswer
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository

open class GameViewModel : ViewModel() {

    /**
     * Set by loadTasksAndInitialize, which must run before answer, useHelp or finishGame.
     */
    private lateinit var repository: QuestPlayGameRepository

    fun loadTasksAndInitialize(
        questGame: QuestGame,
        repository: QuestPlayGameRepository,
        converter: QuestTaskConverter
    ): Single<GameManager> {
        this.repository = repository
        return Single.fromCallable {
            repository.startGame(questGame.questId)
            GameManager(questGame, repository.getTasks(questGame.id, converter), repository.getPlayTasks(questGame.questId))
        }.subscribeOn(Schedulers.io())
    }

    /**
     * gameManager.answer runs at once on the caller's thread; only saving its record waits for
     * subscription on io.
     */
    fun answer(gameManager: GameManager, answer: TaskAnswer): Single<TaskResult> = store(gameManager.answer(answer))

    fun useHelp(gameManager: GameManager): Single<TaskResult> = store(gameManager.useHelp())

    fun finishGame(gameManager: GameManager): Single<FinishedGame> = Single.fromCallable {
        val questId = gameManager.questGame.questId
        val games = repository.getGames(questId)
        val finished = repository.getFinishedGameIds(questId)
        // Passwords of finished games are joined in stored game order, and oldPassword leaves out
        // the current game. For example, finished games with passwords a, b and c, where c is
        // current, give old ab and new abc.
        val oldPassword = games.filter { it.id in finished && it.id != gameManager.questGame.id }.joinToString("") { it.password }
        val newPassword = games.filter { it.id in finished }.joinToString("") { it.password }
        val questFinished = games.all { it.id in finished }
        val playGame = if (questFinished) repository.finishGame(questId) else repository.startGame(questId)
        FinishedGame(playGame, oldPassword, newPassword, questFinished)
    }.subscribeOn(Schedulers.io())

    private fun store(result: TaskResult): Single<TaskResult> = Single.fromCallable {
        // A wrong answer to a required task has no record, so nothing is saved.
        result.playTask?.let { repository.saveTask(it) }
        result
    }.subscribeOn(Schedulers.io())

    data class FinishedGame(
        val questPlayGame: QuestPlayGame,
        val oldPassword: String,
        val newPassword: String,
        val isQuestFinished: Boolean,
    )
}
