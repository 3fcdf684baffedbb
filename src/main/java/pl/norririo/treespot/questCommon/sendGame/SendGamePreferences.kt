package pl.norririo.treespot.questCommon.sendGame

import pl.norririo.treespot.questCommon.quest.QuestId

/** Finished quests waiting to be sent to the server; a quest leaves the queue once sent. */
interface SendGamePreferences {

    /** Queued in the order they were added, each once. */
    fun getQuests(): List<QuestId>

    fun addQuest(questId: QuestId)

    fun removeQuest(questId: QuestId)
}
