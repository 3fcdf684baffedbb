/*
 * Parses a task's JSON data into its answer list and the index of the correct answer.
 */
package pl.norririo.framework.treespot_quest_framework.binder.quiz

import org.json.JSONException
import org.json.JSONObject

data class QuestTaskAnswers(val answers: List<String>, val correct: Int?) {

    val isQuiz: Boolean
        get() = correct != null

    val asksForAnswer: Boolean
        get() = answers.isNotEmpty()

    companion object {

        fun parse(data: String): QuestTaskAnswers = try {
            val json = JSONObject(data)
            val array = json.optJSONArray("answers")
            val answers = List(array?.length() ?: 0) { array!!.getString(it) }
            // An index outside the list becomes null, so a task with answers then counts as free
            // text rather than as a quiz.
            val correct = if (json.has("correct")) json.getInt("correct").takeIf { it in answers.indices } else null
            QuestTaskAnswers(answers, correct)
        } catch (error: JSONException) {
            QuestTaskAnswers(emptyList(), null)
        }
    }
}
