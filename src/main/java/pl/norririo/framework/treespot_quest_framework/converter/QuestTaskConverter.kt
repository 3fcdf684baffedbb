/*
 * Maps quest_task rows to QuestTask objects and drops rows of an unrecognized type; COLUMNS holds
 * qualified quest_task column names for select lists.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import java.util.Date
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.questTask.QuestTaskType

class QuestTaskConverter {

    /**
     * Rows for which QuestTaskType.fromName returns null are left out of the list. required is
     * true for any nonzero value and false for 0, NULL or an absent column. date_modify becomes a
     * Date from epoch milliseconds, or null.
     */
    fun convert(cursor: Cursor): List<QuestTask> = convertRows(cursor) { row ->
        QuestTaskType.fromName(row.stringOrNull("type").orEmpty())?.let { type ->
            QuestTask(
                id = QuestTaskId(row.intOf("id")),
                questGameId = QuestGameId(row.intOf("quest_game_id")),
                text = row.stringOrNull("text").orEmpty(),
                sequence = row.intOf("sequence"),
                type = type,
                attachment = row.stringOrNull("attachment").orEmpty(),
                data = row.stringOrNull("data").orEmpty(),
                score = row.intOf("score"),
                required = row.intOf("required") != 0,
                dateModify = row.longOrNull("date_modify")?.let { Date(it) },
            )
        }
    }

    companion object {
        val COLUMNS = listOf(
            "quest_task.id", "quest_task.quest_game_id", "quest_task.sequence", "quest_task.type",
            "quest_task.attachment", "quest_task.data", "quest_task.score", "quest_task.required",
            "quest_task.date_modify"
        )
    }
}
