/*
 * Implements the quest repository on SQL: runs a query built by the caller on the IO dispatcher,
 * converts the rows to quests, and exposes change notifications from QuestChanges.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.treespot_quest_framework.converter.QuestConverter
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

class SqlQuestRepository(private val databaseManager: AbstractDatabaseManager) : QuestRepository {

    /**
     * Each call returns a new LiveData with its own subscription.
     */
    override fun observeQuestChanges(): LiveData<Unit> = QuestChanges.asLiveData()

    override suspend fun getQuests(sql: RawSql): List<Quest> = withContext(DispatcherProvider.IO) {
        // A null cursor from the loader gives an empty list.
        val cursor = SimpleDatabaseLoader(databaseManager).simpleLoad(sql) ?: return@withContext emptyList()
        QuestConverter().convert(cursor)
    }
}
