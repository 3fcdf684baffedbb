/*
 * Records one answered task of a quest: the points earned, whether it was solved, whether help was
 * used, and when.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

import java.util.Date
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questTask.QuestTaskId

data class QuestPlayTask(
    val taskId: QuestTaskId,
    val questId: QuestId,
    val points: Int,
    val solved: Boolean,
    val helpUsed: Boolean,
    val answeredAt: Date,
)
