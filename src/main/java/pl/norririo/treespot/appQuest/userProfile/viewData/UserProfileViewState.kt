/*
 * Describes what the profile screen shows; defaults start in loading with no data.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

data class UserProfileViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val userProfileData: UserProfileData? = null
)
