/*
 * Reads quest stations and tasks with text in the device language, and stores the player's
 * progress in quest_play_game and quest_play_task. startGame inserts a run row and ignores a
 * conflicting one. saveTask upserts an answer and recomputes the quest's points in one
 * transaction. finishGame stamps the finish time and elapsed seconds once. Each write that changes
 * rows calls QuestChanges.notifyChanged so that observers reload.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.util.Date
import java.util.Locale
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestGameConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.converter.intOf
import pl.norririo.framework.treespot_quest_framework.converter.longOrNull
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayTask
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId

class QuestPlayGameRepository(private val databaseManager: AbstractDatabaseManager) {

    private val database: SQLiteDatabase
        get() = databaseManager.database

    /**
     * Read on each query, so a locale change applies from the next query.
     */
    private val language: String
        get() = Locale.getDefault().language

    /**
     * The LEFT JOIN keeps stations that have no translation in this language, with null name and
     * description. Ordering by sequence and then id keeps the order stable when sequences are
     * equal.
     */
    fun getGames(questId: QuestId): List<QuestGame> = QuestGameConverter().convert(
        database.rawQuery(
            "SELECT quest_game.id, quest_game.quest_id, quest_game.sequence, quest_game.latitude," +
                " quest_game.longitude, quest_game.radius, quest_game.password," +
                " quest_game_translation.name, quest_game_translation.description FROM quest_game" +
                " LEFT JOIN quest_game_translation ON quest_game_translation.quest_game_id = quest_game.id" +
                " AND quest_game_translation.language = ?" +
                " WHERE quest_game.quest_id = ? ORDER BY quest_game.sequence, quest_game.id",
            arrayOf(language, questId.rawValue.toString())
        )
    )

    /**
     * The language fills the first placeholder, inside the join, and the station id fills the
     * second, in the WHERE clause.
     */
    fun getTasks(questGameId: QuestGameId, converter: QuestTaskConverter): List<QuestTask> =
        converter.convert(database.rawQuery(taskSql("WHERE quest_task.quest_game_id = ?"), arrayOf(language, questGameId.rawValue.toString())))

    /**
     * With an empty filter every task is returned, so the language is the only argument.
     */
    fun getAllTasks(converter: QuestTaskConverter): List<QuestTask> =
        converter.convert(database.rawQuery(taskSql(""), arrayOf(language)))

    /**
     * Returns null when the quest has no run row. A missing start time or game time is read as 0.
     */
    fun getPlayGame(questId: QuestId): QuestPlayGame? = database.rawQuery(
        "SELECT started_at, finished_at, game_time, points FROM quest_play_game WHERE quest_id = ?",
        arrayOf(questId.rawValue.toString())
    ).use { row ->
        if (!row.moveToFirst()) return null
        QuestPlayGame(
            questId = questId,
            startedAt = Date(row.longOrNull("started_at") ?: 0),
            finishedAt = row.longOrNull("finished_at")?.let { Date(it) },
            gameTime = Second(row.longOrNull("game_time") ?: 0),
            points = row.intOf("points"),
        )
    }

    fun getPlayTasks(questId: QuestId): List<QuestPlayTask> = database.rawQuery(
        "SELECT quest_task_id, points, solved, help_used, answered_at FROM quest_play_task WHERE quest_id = ?",
        arrayOf(questId.rawValue.toString())
    ).use { row ->
        val tasks = ArrayList<QuestPlayTask>(row.count)
        // Rows with a null answered_at get the epoch as their date.
        while (row.moveToNext()) {
            tasks += QuestPlayTask(
                taskId = QuestTaskId(row.intOf("quest_task_id")),
                questId = questId,
                points = row.intOf("points"),
                solved = row.intOf("solved") != 0,
                helpUsed = row.intOf("help_used") != 0,
                answeredAt = Date(row.longOrNull("answered_at") ?: 0),
            )
        }
        tasks
    }

    fun startGame(questId: QuestId, now: Date = Date()): QuestPlayGame {
        val values = ContentValues().apply {
            put("quest_id", questId.rawValue)
            put("started_at", now.time)
            put("game_time", 0)
            put("points", 0)
        }
        // With CONFLICT_IGNORE the insert returns -1 when a conflicting row already exists.
        // Observers are notified only when a row was added.
        if (database.insertWithOnConflict("quest_play_game", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1L) {
            QuestChanges.notifyChanged()
        }
        // Rereads the row so that an existing run comes back with its original start time.
        return getPlayGame(questId)!!
    }

    fun saveTask(playTask: QuestPlayTask) {
        val questId = playTask.questId.rawValue
        // The answer row and the recomputed total are committed together or not at all.
        database.beginTransaction()
        try {
            // A row that conflicts on a unique key is deleted and replaced by this one.
            database.insertWithOnConflict("quest_play_task", null, ContentValues().apply {
                put("quest_task_id", playTask.taskId.rawValue)
                put("quest_id", questId)
                put("points", playTask.points)
                put("solved", if (playTask.solved) 1 else 0)
                put("help_used", if (playTask.helpUsed) 1 else 0)
                put("answered_at", playTask.answeredAt.time)
            }, SQLiteDatabase.CONFLICT_REPLACE)
            // The total is summed again instead of incremented, so a replaced answer is not
            // counted twice. Example: tasks worth 3 and 5 give 8; answering the first again for 2
            // gives 7. COALESCE gives 0 when there are no rows.
            database.execSQL(
                "UPDATE quest_play_game SET points = (SELECT COALESCE(SUM(points), 0) FROM quest_play_task" +
                    " WHERE quest_id = ?) WHERE quest_id = ?",
                arrayOf<Any>(questId, questId)
            )
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Runs after endTransaction, so observers read committed data. It is not reached if a step
        // throws.
        QuestChanges.notifyChanged()
    }

    /**
     * A station counts as finished when none of its tasks is missing a play row, so a station with
     * no tasks is also listed.
     */
    fun getFinishedGameIds(questId: QuestId): Set<QuestGameId> = database.rawQuery(
        "SELECT quest_game.id FROM quest_game WHERE quest_game.quest_id = ? AND NOT EXISTS" +
            " (SELECT 1 FROM quest_task WHERE quest_task.quest_game_id = quest_game.id" +
            " AND quest_task.id NOT IN (SELECT quest_task_id FROM quest_play_task))",
        arrayOf(questId.rawValue.toString())
    ).use { row ->
        val ids = HashSet<QuestGameId>()
        while (row.moveToNext()) ids += QuestGameId(row.getInt(0))
        ids
    }

    fun finishGame(questId: QuestId, now: Date = Date()): QuestPlayGame {
        // A quest that was never started is started now, which gives a game time of 0.
        val played = getPlayGame(questId) ?: startGame(questId, now)
        // An already finished run is left untouched and keeps its first finish time.
        if (!played.isFinished) {
            database.update("quest_play_game", ContentValues().apply {
                put("finished_at", now.time)
                // Example: a start at 10:00:00 and a finish at 10:05:30 give 330 seconds. A clock
                // set back before the start gives 0 instead of a negative number.
                put("game_time", ((now.time - played.startedAt.time) / 1000).coerceAtLeast(0))
            }, "quest_id = ?", arrayOf(questId.rawValue.toString()))
            QuestChanges.notifyChanged()
        }
        return getPlayGame(questId)!!
    }

    /**
     * The filter follows the join condition, so its placeholders come after the language argument.
     */
    private fun taskSql(where: String): String =
        "SELECT ${QuestTaskConverter.COLUMNS.joinToString()}, quest_task_translation.text FROM quest_task" +
            " LEFT JOIN quest_task_translation ON quest_task_translation.quest_task_id = quest_task.id" +
            " AND quest_task_translation.language = ? $where ORDER BY quest_task.sequence, quest_task.id"
}
