/*
 * Loads quest levels with names in the device language on the IO dispatcher, ordered by required
 * points and then by id. Levels without a translation in that language are still returned through
 * the LEFT JOIN, with a null name.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import java.util.Locale
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestLevelConverter
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

class SqlQuestLevelRepository(private val databaseManager: AbstractDatabaseManager) : QuestLevelRepository {

    override suspend fun getLevels(): List<QuestLevel> = withContext(DispatcherProvider.IO) {
        // The language is read on each call, so a locale change applies to the next load.
        // QuestLevelConverter turns the cursor rows into levels.
        QuestLevelConverter().convert(
            databaseManager.database.rawQuery(
                "SELECT quest_level.id, quest_level.points, quest_level.photo_id, quest_level_translation.name" +
                    " FROM quest_level LEFT JOIN quest_level_translation ON quest_level_translation.quest_level_id = quest_level.id" +
                    " AND quest_level_translation.language = ? ORDER BY quest_level.points, quest_level.id",
                arrayOf(Locale.getDefault().language)
            )
        )
    }
}
