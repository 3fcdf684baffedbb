/*
 * Maps quest_game rows to QuestGame objects, one per row, since the row converter never returns
 * null. Absent or NULL columns give 0, 0.0 or an empty string, and the cursor is closed
 * afterwards.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId

class QuestGameConverter {

    /**
     * password falls back to an empty string, which GameViewModel then joins into the quest
     * password as nothing.
     */
    fun convert(cursor: Cursor): List<QuestGame> = convertRows(cursor) { row ->
        QuestGame(
            id = QuestGameId(row.intOf("id")),
            questId = QuestId(row.intOf("quest_id")),
            sequence = row.intOf("sequence"),
            latitude = row.doubleOf("latitude"),
            longitude = row.doubleOf("longitude"),
            radius = row.intOf("radius"),
            password = row.stringOrNull("password").orEmpty(),
            name = row.stringOrNull("name").orEmpty(),
            description = row.stringOrNull("description").orEmpty(),
        )
    }
}
