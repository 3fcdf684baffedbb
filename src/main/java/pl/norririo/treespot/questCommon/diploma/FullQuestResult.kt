/*
 * Groups a quest's detail with the user's name and the quest game results.
 */
package pl.norririo.treespot.questCommon.diploma

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.questGame.QuestGameResult

data class FullQuestResult(
    val quest: QuestDetail,
    val userName: String,
    val totalQuestGames: List<QuestGameResult>,
)
