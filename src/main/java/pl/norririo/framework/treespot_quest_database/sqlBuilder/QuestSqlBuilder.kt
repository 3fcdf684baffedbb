/*
 * Builds quest queries joined to their translation and to local play state, so each row carries
 * the quest's content together with its progress columns.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlPart

class QuestSqlBuilder : SqlBuilder<QuestSqlBuilder>("quest") {

    fun withAll(): QuestSqlBuilder =
        joinTranslation("quest_translation", "quest_id")
            .joinPlayState()
            .select(
                "quest.photo_id",
                "quest.latitude",
                "quest.longitude",
                "quest.distance",
                "quest.duration",
                "quest_translation.name",
                "quest_translation.description",
                "quest_play_game.started_at",
                "quest_play_game.finished_at",
                "quest_play_game.game_time",
                "quest_play_game.points",
            )

    fun filterByStartedQuests(): QuestSqlBuilder =
        joinPlayState().where("started") {
            // Started but unfinished: a start time exists and there is no finish time yet.
            SqlPart("quest_play_game.started_at IS NOT NULL AND quest_play_game.finished_at IS NULL")
        }

    /**
     * A LEFT JOIN keeps quests never played; their quest_play_game columns read NULL, which
     * QuestConverter reports as NotStarted.
     */
    private fun joinPlayState(): QuestSqlBuilder =
        join("quest_play_game", "LEFT JOIN quest_play_game ON quest_play_game.quest_id = quest.id")
}
