/*
 * Models the outcome of answering a task: a correct answer with points, a wrong answer, or a
 * revealed answer, each with its play record.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayTask

sealed class TaskResult {

    abstract val playTask: QuestPlayTask?

    val isTaskDone: Boolean
        get() = playTask != null

    data class Correct(val points: Int, override val playTask: QuestPlayTask) : TaskResult()

    data class Wrong(override val playTask: QuestPlayTask?) : TaskResult()

    data class Revealed(val correctAnswer: String, override val playTask: QuestPlayTask) : TaskResult()
}
