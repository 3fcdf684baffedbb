/*
 * Records a player's run through one quest: start, optional finish, elapsed seconds and total
 * points.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

import java.util.Date
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.QuestId

data class QuestPlayGame(
    val questId: QuestId,
    val startedAt: Date,
    val finishedAt: Date?,
    val gameTime: Second,
    val points: Int,
) {
    /**
     * A run is finished exactly when a finish time is set.
     */
    val isFinished: Boolean
        get() = finishedAt != null
}
