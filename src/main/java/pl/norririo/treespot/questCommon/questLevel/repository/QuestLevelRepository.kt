package pl.norririo.treespot.questCommon.questLevel.repository

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

interface QuestLevelRepository {

    /** Every level, from the fewest points needed. */
    suspend fun getLevels(): List<QuestLevel>
}
