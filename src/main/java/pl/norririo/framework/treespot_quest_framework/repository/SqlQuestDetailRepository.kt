/*
 * Builds score summaries per station for a quest's detail and for the list of played stations,
 * working on the IO dispatcher. Both go through one aggregate query that joins each station with
 * its tasks and the player's answers and groups the rows by station. Callers change only the WHERE
 * filter and its arguments.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.intOf
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameResult

class SqlQuestDetailRepository(private val databaseManager: AbstractDatabaseManager) : QuestDetailRepository {

    /**
     * Loads all quests through SqlQuestRepository and picks the matching id in memory; returns
     * null if no quest has it.
     */
    override suspend fun findQuestDetail(questId: QuestId): QuestDetail? = withContext(DispatcherProvider.IO) {
        val quest = SqlQuestRepository(databaseManager).getQuests(QuestSqlBuilder().withAll().buildSql())
            .firstOrNull { it.id == questId } ?: return@withContext null
        QuestDetail(quest, readResults("WHERE quest_game.quest_id = ?", arrayOf(questId.rawValue.toString())))
    }

    /**
     * Keeps stations of any quest that have at least one answered task.
     */
    override suspend fun getPlayedGames(): List<QuestGameResult> = withContext(DispatcherProvider.IO) {
        readResults(
            "WHERE EXISTS (SELECT 1 FROM quest_play_task JOIN quest_task ON quest_task.id = quest_play_task.quest_task_id" +
                " WHERE quest_task.quest_game_id = quest_game.id)",
            emptyArray()
        )
    }

    /**
     * max_score is summed in a subquery over the station's tasks alone, apart from the answers
     * join. solved and help_used are stored as 0 or 1, so their sums are counts: three tasks with
     * two answered, one of them solved with help, give solved_tasks 1 and help_used 1. finished is
     * 1 when every task has a play row, and also when the station has no tasks. The filter comes
     * before GROUP BY, so it selects rows before they are aggregated.
     */
    private fun readResults(where: String, args: Array<String>): List<QuestGameResult> =
        databaseManager.database.rawQuery(
            "SELECT quest_game.id, quest_game.quest_id," +
                " (SELECT COALESCE(SUM(score), 0) FROM quest_task WHERE quest_game_id = quest_game.id) AS max_score," +
                " COALESCE(SUM(quest_play_task.points), 0) AS user_score," +
                " COALESCE(SUM(quest_play_task.solved), 0) AS solved_tasks," +
                " COALESCE(SUM(quest_play_task.help_used), 0) AS help_used," +
                " NOT EXISTS (SELECT 1 FROM quest_task WHERE quest_task.quest_game_id = quest_game.id" +
                " AND quest_task.id NOT IN (SELECT quest_task_id FROM quest_play_task)) AS finished" +
                " FROM quest_game" +
                " LEFT JOIN quest_task ON quest_task.quest_game_id = quest_game.id" +
                " LEFT JOIN quest_play_task ON quest_play_task.quest_task_id = quest_task.id" +
                " $where GROUP BY quest_game.id ORDER BY quest_game.quest_id, quest_game.sequence, quest_game.id",
            args
        ).use { row -> List(row.count) { row.moveToPosition(it); result(row) } }

    /**
     * Columns are read by their aliases from the aggregate query.
     */
    private fun result(row: Cursor) = QuestGameResult(
        questGameId = QuestGameId(row.intOf("id")),
        questId = QuestId(row.intOf("quest_id")),
        maxScore = row.intOf("max_score"),
        userScore = row.intOf("user_score"),
        solvedTasks = row.intOf("solved_tasks"),
        helpUsed = row.intOf("help_used"),
        isFinished = row.intOf("finished") != 0,
    )
}
