package pl.norririo.treespot.questCommon.quest

import pl.norririo.treespot.questCommon.questGame.QuestGameResult
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

/**
 * A quest with the user's result at each of its stations ([games], in their order).
 */
data class QuestDetail(
    val quest: Quest,
    val games: List<QuestGameResult>,
) : Named by quest, Photographed by quest {

    val id: QuestId
        get() = quest.id

    val progress: QuestProgress
        get() = quest.progress

    /**
     * The user finished every station, so the whole password was collected.
     */
    val isPasswordFilled: Boolean
        get() = games.isNotEmpty() && games.all { it.isFinished }
}
