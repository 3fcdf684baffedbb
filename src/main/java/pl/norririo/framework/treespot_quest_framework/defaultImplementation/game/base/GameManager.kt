/*
 * Tracks progress through the tasks of one quest game. A task is done once it has a QuestPlayTask,
 * and the current task is the first in list order that is not done. Records from earlier sessions
 * are passed in, so a resumed game continues where it stopped.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import java.util.Date
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.binder.quiz.TaskAnswer
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayTask
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId

class GameManager(
    val questGame: QuestGame,
    val tasks: List<QuestTask>,
    playTasks: List<QuestPlayTask>,
) {

    /**
     * Keeps only the records for this game's tasks, keyed by task id.
     */
    private val done: MutableMap<QuestTaskId, QuestPlayTask> =
        playTasks.filter { played -> tasks.any { it.id == played.taskId } }.associateBy { it.taskId }.toMutableMap()

    private var wrongAttempts = 0

    val currentTask: QuestTask?
        get() = tasks.firstOrNull { it.id !in done }

    /**
     * 1-based number of the current task, e.g. 2 when the first of 5 is done; it equals the task
     * count once all are done.
     */
    val currentNumber: Int
        get() = currentTask?.let { tasks.indexOf(it) + 1 } ?: tasks.size

    val isFinished: Boolean
        get() = currentTask == null

    val points: Int
        get() = done.values.sumOf { it.points }

    val maxPoints: Int
        get() = tasks.sumOf { it.score }

    fun answer(answer: TaskAnswer, now: Date = Date()): TaskResult {
        val task = checkNotNull(currentTask) { "Every task of the station is done" }
        return when {
            BaseQuizGameBinder.isCorrect(task, answer) -> {
                // Full score only on the first try; a correct answer after a wrong one completes
                // the task with 0.
                val points = if (wrongAttempts == 0) task.score else 0
                TaskResult.Correct(points, complete(task, points, solved = true, helpUsed = false, now))
            }
            // A required task stays current after a wrong answer; any other task is completed
            // unsolved with 0.
            task.required -> {
                wrongAttempts++
                TaskResult.Wrong(null)
            }
            else -> TaskResult.Wrong(complete(task, 0, solved = false, helpUsed = false, now))
        }
    }

    fun useHelp(now: Date = Date()): TaskResult {
        val task = checkNotNull(currentTask) { "Every task of the station is done" }
        // Help reveals the answer, or an empty one if none is listed, and completes the task
        // unsolved with 0.
        val answer = BaseQuizGameBinder.correctAnswer(task).orEmpty()
        return TaskResult.Revealed(answer, complete(task, 0, solved = false, helpUsed = true, now))
    }

    private fun complete(task: QuestTask, points: Int, solved: Boolean, helpUsed: Boolean, now: Date): QuestPlayTask {
        wrongAttempts = 0
        return QuestPlayTask(task.id, questGame.questId, points, solved, helpUsed, now).also { done[task.id] = it }
    }
}
