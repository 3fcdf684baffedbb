/*
 * Keeps the send queue as a comma-separated id string in preferences. Each operation is
 * synchronized and rewrites the whole string from the parsed list.
 */
package pl.norririo.treespot.questCommon.sendGame

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.treespot.questCommon.quest.QuestId

class SendGameSharedPreferences(context: Context) : Preferences("send_game", context), SendGamePreferences {

    private var queue: String by StringPref("quests_to_send", "")

    /**
     * "3,8" parses to ids 3 and 8, and parts that are not integers are skipped.
     */
    @Synchronized
    override fun getQuests(): List<QuestId> =
        queue.split(',').mapNotNull { it.toIntOrNull() }.map { QuestId(it) }

    @Synchronized
    override fun addQuest(questId: QuestId) {
        val quests = getQuests()
        // A quest already queued is not added again, so each id appears once.
        if (questId !in quests) queue = (quests + questId).joinToString(",") { it.rawValue.toString() }
    }

    @Synchronized
    override fun removeQuest(questId: QuestId) {
        queue = (getQuests() - questId).joinToString(",") { it.rawValue.toString() }
    }
}
