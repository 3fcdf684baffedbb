/*
 * A source of quests: a LiveData that signals quest changes, and loading quests by a prepared SQL
 * query.
 */
package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.quest.Quest

interface QuestRepository {

    fun observeQuestChanges(): LiveData<Unit>

    /** [sql] is a QuestSqlBuilder query. */
    suspend fun getQuests(sql: RawSql): List<Quest>
}
