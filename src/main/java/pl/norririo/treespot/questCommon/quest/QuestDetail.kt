/*
 * Combines a quest with its station results and delegates the name and photo to the quest.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.treespot.questCommon.questGame.QuestGameResult
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class QuestDetail(
    val quest: Quest,
    val games: List<QuestGameResult>,
) : Named by quest, Photographed by quest {

    val id: QuestId
        get() = quest.id

    val progress: QuestProgress
        get() = quest.progress

    /**
     * True only with at least one station and every station finished. An empty list gives false.
     */
    val isPasswordFilled: Boolean
        get() = games.isNotEmpty() && games.all { it.isFinished }
}
