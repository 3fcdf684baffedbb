/*
 * One station's outcome within a quest: scores, solved tasks, help used and whether it is
 * finished.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.treespot.questCommon.quest.QuestId

data class QuestGameResult(
    val questGameId: QuestGameId,
    val questId: QuestId,
    val maxScore: Int,
    val userScore: Int,
    val solvedTasks: Int,
    val helpUsed: Int,
    val isFinished: Boolean,
)
