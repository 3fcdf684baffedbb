/*
 * Checks how quest task rows become QuestTask objects, how answers are judged, how GameManager
 * scores one station, and how BaseQuizGameBinder passes on a chosen answer. tasks() builds four
 * rows in a MatrixCursor and converts them again on each call, so each use gets fresh objects. The
 * scoring test gives answers to one GameManager in task order, and its points and its finished
 * state follow from that sequence.
 */
package pl.norririo.framework.treespot_quest_framework.binder.quiz

import android.app.Application
import android.database.MatrixCursor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder.Companion.correctAnswer
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder.Companion.isCorrect
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestGameRulesTest {

    /**
     * The station has id 11, which the task rows below carry as quest_game_id.
     */
    private val game = QuestGame(QuestGameId(11), QuestId(1), 1, 49.75, 18.63, 30, "CIE", "Rotunda", "")

    private fun tasks(): List<QuestTask> {
        // The column names must be the ones QuestTaskConverter reads; the values in each row
        // follow this order.
        val cursor = MatrixCursor(arrayOf("id", "quest_game_id", "sequence", "type", "attachment", "data", "score", "required", "date_modify", "text"))
        // A required text task worth 10 with two accepted answers; data holds the answers as JSON.
        cursor.addRow(arrayOf(111, 11, 1, "TEXT", "", """{"answers": ["XI", "jedenasty wiek"]}""", 10, 1, null, "Century?"))
        // An optional quiz worth 5; correct is an index into answers, so 1 means "b".
        cursor.addRow(arrayOf(112, 11, 2, "QUIZ", "", """{"answers": ["a", "b", "c"], "correct": 1}""", 5, 0, null, "Which?"))
        // A type the converter drops, so its 5 points never count.
        cursor.addRow(arrayOf(113, 11, 3, "PANORAMA", "", "", 5, 0, null, "Look"))
        // The only row with date_modify, given in milliseconds; the converter should turn it into
        // a Date.
        cursor.addRow(arrayOf(121, 11, 4, "AUDIO", "tower.mp3", "", 3, 0, 1_718_000_000_000L, "Listen"))
        return QuestTaskConverter().convert(cursor)
    }

    @Test
    fun rowsBecomeTasksAndAnswersAreChecked() {
        // Destructuring takes the first three converted tasks, which are text, quiz and audio
        // because the panorama row is dropped.
        val (text, quiz, audio) = tasks()
        // A type the app does not know is left out.
        assertEquals(listOf(111, 112, 121), tasks().map { it.id.rawValue })
        assertEquals(listOf(QuestTaskType.Text, QuestTaskType.Quiz, QuestTaskType.Audio), listOf(text.type, quiz.type, audio.type))
        assertEquals(listOf(true, false), listOf(text.required, quiz.required))
        // A null date_modify stays null instead of becoming a Date.
        assertEquals(listOf(null, Date(1_718_000_000_000L)), listOf(text.dateModify, audio.dateModify))

        // Typed answers: letter case, Polish letters and spaces don't matter.
        assertTrue(isCorrect(text, TaskAnswer.Text("  Jedenasty   WIEK ")))
        assertTrue(isCorrect(text, TaskAnswer.Text("xi")))
        assertFalse(isCorrect(text, TaskAnswer.Text("X")))
        // A choice given for a text task is wrong, whatever its index.
        assertFalse(isCorrect(text, TaskAnswer.Choice(0)))
        assertTrue(isCorrect(quiz, TaskAnswer.Choice(1)))
        assertFalse(isCorrect(quiz, TaskAnswer.Choice(0)))
        assertTrue(isCorrect(audio, TaskAnswer.Done))
        // The expected answers are the first accepted text, the quiz answer at index correct, and
        // null for audio.
        assertEquals(listOf("XI", "b", null), listOf(correctAnswer(text), correctAnswer(quiz), correctAnswer(audio)))
    }

    @Test
    fun stationIsScored() {
        val manager = GameManager(game, tasks(), emptyList())
        // 18 is 10 + 5 + 3 from the three tasks kept; the panorama's 5 doesn't count.
        assertEquals(18, manager.maxPoints)
        // A required task stays until answered right, which then scores nothing.
        assertEquals(TaskResult.Wrong(null), manager.answer(TaskAnswer.Text("X")))
        val late = manager.answer(TaskAnswer.Text("XI")) as TaskResult.Correct
        // Right on the second attempt: 0 points, yet the task counts as solved.
        assertEquals(0, late.points)
        assertTrue(late.playTask.solved)
        // Any other task ends with one answer; right at the first attempt scores its points.
        assertEquals(0, manager.answer(TaskAnswer.Choice(0)).playTask!!.points)
        assertEquals(3, (manager.answer(TaskAnswer.Done) as TaskResult.Correct).points)
        assertTrue(manager.isFinished)
        // Only the audio task's 3 points were earned.
        assertEquals(3, manager.points)

        // A station resumes at its first task not done; the shown answer scores nothing.
        assertEquals(112, GameManager(game, tasks(), listOf(late.playTask)).currentTask!!.id.rawValue)
        // useHelp reveals the answer to the current task, which on a fresh manager is 111.
        val help = GameManager(game, tasks(), emptyList()).useHelp() as TaskResult.Revealed
        assertEquals("XI", help.correctAnswer)
        assertEquals(listOf(0, true, false), listOf(help.playTask.points, help.playTask.helpUsed, help.playTask.solved))
    }

    @Test
    fun binderGivesTheChosenAnswerThenMovesOn() {
        val context = RuntimeEnvironment.getApplication()
        // Inflated without a parent; the binder works on this root view.
        val root = LayoutInflater.from(context).inflate(R.layout.quest_framework_game, null) as ViewGroup
        val binder = BaseQuizGameBinder(root, context)
        val given = mutableListOf<Any>()
        binder.onAnswer = { given += it }
        binder.onNext = { given += "next" }
        val quiz = tasks()[1]
        // The last two arguments to bindTask are passed as they stand; the test doesn't check how
        // the binder uses them.
        binder.bindTask(quiz, 2, 3)
        val confirm = root.findViewById<Button>(R.id.quest_task_confirm)
        val choices = root.findViewById<RadioGroup>(R.id.quest_task_answers)

        // With no choice made this click must give nothing, as the final list confirms.
        confirm.performClick() // nothing chosen yet
        choices.check(choices.getChildAt(1).id)
        confirm.performClick()
        // After a result is shown, the same confirm button calls onNext instead of onAnswer.
        binder.showResult(GameManager(game, listOf(quiz), emptyList()).answer(TaskAnswer.Choice(1)))
        confirm.performClick()
        // One answer and one next: the first click added nothing.
        assertEquals(listOf(TaskAnswer.Choice(1), "next"), given)
    }
}
