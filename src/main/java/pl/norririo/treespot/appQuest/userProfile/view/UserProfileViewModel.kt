/*
 * Loads the profile once, when the view model is created. It asks `UserAccount` for the server
 * profile, computes the level from `totalScore` against the repository's levels with
 * `UserLevel.of`, and combines both with the session login into `UserProfileData`.
 */
package pl.norririo.treespot.appQuest.userProfile.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.AccountResponse
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.user.UserLevel
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewState
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

/** The signed-in user's profile from the server, with the level its points reach. */
class UserProfileViewModel(private val userAccount: UserAccount) : BaseCoroutineViewModel(), KoinComponent {

    /**
     * Injected through `KoinComponent` instead of the constructor. `by inject()` is lazy, so the
     * repository is resolved only on first use inside the coroutine.
     */
    private val levelRepository: QuestLevelRepository by inject()
    private val mutableViewStateLiveData = MutableLiveData(UserProfileViewState())
    val viewStateLiveData: LiveData<UserProfileViewState> = mutableViewStateLiveData

    init {
        launch {
            val response = userAccount.getProfile()
            // Any response other than Success, whether Rejected or Failure, becomes the same error
            // state without details.
            mutableViewStateLiveData.value = if (response is AccountResponse.Success) with(response.value) {
                // For example, with levels needing 0, 100 and 300 points, a score of 150 gives
                // Level at the 100-point level, 300 or more gives MaxLevel, and a score below
                // every level gives NoLevel.
                val level = UserLevel.of(levelRepository.getLevels(), totalScore, finishedGames)
                val data = UserProfileData(userAccount.userSession.login, level, totalScore, helpUsed, filledPassword,
                    totalGameTime, finishedGames, solvedTasks, positionInRanking)
                UserProfileViewState(showLoading = false, showSuccess = true, userProfileData = data)
            } else UserProfileViewState(showLoading = false, showError = true)
        }
    }
}
