/*
 * Bundles a user's ranking statistics: game time is held as Second, and the general ranking
 * position can be null.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.units_library.time.Second

data class UserRanking(
    val totalScore: Int,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime: Second,
    val finishedGames: Int,
    val solvedTasks: Int,
    /**
     * Position in general ranking.
     */
    val positionInRanking: Int?,

    )
