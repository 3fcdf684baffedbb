/*
 * Maps level rows to QuestLevel objects and closes the cursor; absent or NULL columns give 0 or an
 * empty name.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class QuestLevelConverter {

    fun convert(cursor: Cursor): List<QuestLevel> = convertRows(cursor) { row ->
        QuestLevel(
            id = row.intOf("id"),
            name = row.stringOrNull("name").orEmpty(),
            points = row.intOf("points"),
            photoId = row.intOf("photo_id"),
        )
    }
}
