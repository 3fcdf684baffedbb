package pl.norririo.treespot.questCommon.quest.repository

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameResult

interface QuestDetailRepository {

    suspend fun findQuestDetail(questId: QuestId): QuestDetail?

    /** The results of every station of every quest the user has answered a task of. */
    suspend fun getPlayedGames(): List<QuestGameResult>
}
