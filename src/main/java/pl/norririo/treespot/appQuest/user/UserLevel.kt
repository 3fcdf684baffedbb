package pl.norririo.treespot.appQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/** The level that the user's points reach; [userFinishedGames] counts the finished quests. */
sealed class UserLevel {

    object NoLevel : UserLevel()

    data class Level(val level: QuestLevel, val userFinishedGames: Int) : UserLevel()

    data class MaxLevel(val level: QuestLevel, val userFinishedGames: Int) : UserLevel()

    companion object {

        /** [levels] ordered from the fewest points needed. */
        fun of(levels: List<QuestLevel>, points: Int, finishedGames: Int): UserLevel {
            val reached = levels.indexOfLast { it.points <= points }
            return when (reached) {
                -1 -> NoLevel
                levels.lastIndex -> MaxLevel(levels[reached], finishedGames)
                else -> Level(levels[reached], finishedGames)
            }
        }
    }
}
