/*
 * Binds one quest task to a task screen and reads the player's answer back. bindTask parses the
 * task data into QuestTaskAnswers and shows one of three layouts: radio choices for a quiz, a text
 * field when answers exist but none is marked correct, or neither when the task asks nothing. The
 * confirm button submits through onAnswer until showResult reports a done task, and then it calls
 * onNext. The companion judges answers from the same parsed data, and GameManager relies on it for
 * that.
 */
package pl.norririo.framework.treespot_quest_framework.binder.quiz

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.TaskResult
import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.questCommon.questTask.QuestTask

open class BaseQuizGameBinder(private val root: ViewGroup, context: Context?) {

    private val context: Context = context ?: root.context

    var onAnswer: (TaskAnswer) -> Unit = {}
    var onHelp: () -> Unit = {}
    var onNext: () -> Unit = {}

    private val number: TextView = root.findViewById(R.id.quest_task_number)
    private val question: TextView = root.findViewById(R.id.quest_task_question)
    private val choices: RadioGroup = root.findViewById(R.id.quest_task_answers)
    private val input: EditText = root.findViewById(R.id.quest_task_answer_input)
    private val confirm: Button = root.findViewById(R.id.quest_task_confirm)
    private val help: Button = root.findViewById(R.id.quest_task_help)
    private val result: TextView = root.findViewById(R.id.quest_task_result)

    private var answers = QuestTaskAnswers(emptyList(), null)
    /**
     * Set once the current task is done and cleared by bindTask; while set, the confirm button
     * calls onNext.
     */
    private var awaitingNext = false

    init {
        // A missing answer (no choice checked, blank text) reads as null, and nothing is sent.
        confirm.setOnClickListener { if (awaitingNext) onNext() else readAnswer()?.let { onAnswer(it) } }
        help.setOnClickListener { onHelp() }
    }

    open fun bindTask(task: QuestTask, position: Int, count: Int) {
        answers = QuestTaskAnswers.parse(task.data)
        awaitingNext = false
        number.text = context.getString(R.string.quest_task_number, position, count)
        question.text = task.text
        choices.clearCheck()
        choices.removeAllViews()
        input.setText("")
        result.hideView()
        confirm.setText(R.string.quest_task_confirm)
        when {
            answers.isQuiz -> {
                // Each button keeps its answer index in its tag for readAnswer; generated ids let
                // the RadioGroup report the checked one.
                answers.answers.forEachIndexed { index, answer ->
                    choices.addView(RadioButton(context).apply { id = View.generateViewId(); text = answer; tag = index })
                }
                choices.showView()
                input.hideView()
            }
            answers.asksForAnswer -> {
                choices.hideView()
                input.showView()
            }
            else -> {
                choices.hideView()
                input.hideView()
            }
        }
        // Help is shown only for required tasks that take an answer, since a wrong answer already
        // ends a non-required task.
        if (task.required && answers.asksForAnswer) help.showView() else help.hideView()
    }

    private fun readAnswer(): TaskAnswer? = when {
        // With nothing checked the id is -1, the lookup finds no view, and the answer is null.
        answers.isQuiz -> choices.findViewById<RadioButton>(choices.checkedRadioButtonId)
            ?.let { TaskAnswer.Choice(it.tag as Int) }
        answers.asksForAnswer -> input.text.toString().takeIf { it.isNotBlank() }?.let { TaskAnswer.Text(it) }
        else -> TaskAnswer.Done
    }

    open fun showResult(taskResult: TaskResult) {
        result.showView()
        result.text = when (taskResult) {
            is TaskResult.Correct -> context.getString(R.string.quest_task_correct, taskResult.points)
            is TaskResult.Wrong -> context.getString(if (taskResult.isTaskDone) R.string.quest_task_wrong else R.string.quest_task_wrong_retry)
            is TaskResult.Revealed -> context.getString(R.string.quest_task_answer_was, taskResult.correctAnswer)
        }
        // A wrong answer to a required task is not done, so the confirm button stays in place for
        // another try.
        if (taskResult.isTaskDone) {
            awaitingNext = true
            confirm.setText(R.string.quest_task_next)
            help.hideView()
        }
    }

    companion object {

        fun isCorrect(task: QuestTask, answer: TaskAnswer): Boolean {
            val answers = QuestTaskAnswers.parse(task.data)
            return when {
                answers.isQuiz -> answer is TaskAnswer.Choice && answer.index == answers.correct
                // Free text passes when it equals any listed answer after both sides are
                // normalized.
                answers.asksForAnswer -> answer is TaskAnswer.Text &&
                    answers.answers.any { normalize(it) == normalize(answer.value) }
                else -> answer == TaskAnswer.Done
            }
        }

        fun correctAnswer(task: QuestTask): String? {
            val answers = QuestTaskAnswers.parse(task.data)
            // Returns the marked answer, else the first one listed, else null when the task has
            // none.
            return answers.correct?.let { answers.answers[it] } ?: answers.answers.firstOrNull()
        }

        /**
         * After removePolishSignsAndLowerCase, trims the text and joins whitespace runs with
         * single spaces, so ' a   b ' becomes 'a b'.
         */
        private fun normalize(text: String): String =
            text.removePolishSignsAndLowerCase().trim().split(Regex("\\s+")).joinToString(" ")
    }
}
