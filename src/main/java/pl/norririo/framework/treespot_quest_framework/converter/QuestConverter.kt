/*
 * Maps quest rows to Quest objects and fills absent or NULL columns with empty text or zeros.
 * Progress comes from the play-state columns when the query joined them.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import kotlin.math.roundToLong
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class QuestConverter {

    /**
     * distance is scaled by 1000 and rounded into Meter, so 2.5 gives 2500; duration is taken as
     * minutes.
     */
    fun convert(cursor: Cursor): List<Quest> = convertRows(cursor) { row ->
        Quest(
            id = QuestId(row.intOf("id")),
            name = row.stringOrNull("name").orEmpty(),
            description = HtmlDescription(row.stringOrNull("description").orEmpty()),
            photoId = row.intOf("photo_id"),
            position = BaseLatLngAlt(row.doubleOf("latitude"), row.doubleOf("longitude")),
            distance = Meter((row.doubleOf("distance") * 1000).roundToLong()),
            duration = Minute(row.longOrNull("duration") ?: 0),
            progress = progressOf(row),
        )
    }

    private fun progressOf(row: Cursor): QuestProgress = when {
        // Without a started_at column the play state was not queried, so progress is Unknown
        // rather than NotStarted.
        !row.hasColumn("started_at") -> QuestProgress.Unknown
        row.longOrNull("started_at") == null -> QuestProgress.NotStarted
        // Finished carries game_time as seconds, or 0 when it is NULL.
        row.longOrNull("finished_at") == null -> QuestProgress.Started
        else -> QuestProgress.Finished(Second(row.longOrNull("game_time") ?: 0))
    }
}
