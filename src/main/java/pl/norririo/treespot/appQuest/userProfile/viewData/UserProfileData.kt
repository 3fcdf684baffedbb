/*
 * Holds one user's profile statistics as an immutable value, carried by the profile view state for
 * display.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.appQuest.user.UserLevel

/**
 * positionInRanking may be null, meaning the user has no ranking place.
 */
data class UserProfileData(
    val userName: String,
    val userLevel: UserLevel,
    val totalScore: Int,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime: Second,
    val finishedGames: Int,
    val solvedTasks: Int,
    val positionInRanking: Int?
)
