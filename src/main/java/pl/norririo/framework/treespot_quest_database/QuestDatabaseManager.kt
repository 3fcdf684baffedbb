/*
 * Describes the quest database: its local file quest.db, the server address passed in, and a
 * KeepTablesInterferer given the quest_play_game and quest_play_task tables that hold local play
 * state.
 */
package pl.norririo.framework.treespot_quest_database

import android.content.Context
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.KeepTablesInterferer
import pl.norririo.framework.treespot_quest_framework.R

object QuestDatabaseManager : AbstractDatabaseManager() {

    override fun createConfiguration(baseUrl: String) = DatabaseConfiguration(
        dataBaseName = "quest.db",
        apiBaseAddress = baseUrl,
        databaseInterferers = listOf(KeepTablesInterferer(listOf("quest_play_game", "quest_play_task"))),
    )

    /**
     * Names the download task with a localized string.
     */
    override fun getTaskName(context: Context): String = context.getString(R.string.downloading_quest_database)
}
