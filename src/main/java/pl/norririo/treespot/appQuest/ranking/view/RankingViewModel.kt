/*
 * Requests the ranking once, when the view model is created, and turns the `AccountResponse` into
 * one `RankingViewState`: either mapped rows or an error flag.
 */
package pl.norririo.treespot.appQuest.ranking.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.AccountResponse
import pl.norririo.framework.questUserAccount.networking.UserAccountNetworking
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

/** The server's ranking; the signed-in user's row is marked. */
class RankingViewModel(networking: UserAccountNetworking, userAccount: UserAccount) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData(RankingViewState(isLoading = true))
    val viewStateLiveData: LiveData<RankingViewState> = mutableViewStateLiveData

    init {
        launch {
            // The session login is read before the request. Every entry whose login equals it gets
            // `isUser` set to true, so repeated logins would mark more than one row.
            val login = userAccount.userSession.login
            // Success maps each server entry to a `UserRanking` with the same login, score and
            // position. Rejected carries no details into the state, while Failure keeps
            // `response.failure` as `error`.
            mutableViewStateLiveData.value = when (val response = networking.getRanking()) {
                is AccountResponse.Success ->
                    RankingViewState(showSuccess = true, ranking = response.value.map { UserRanking(it.login, it.score, it.no, it.login == login) })
                is AccountResponse.Rejected -> RankingViewState(showError = true)
                is AccountResponse.Failure -> RankingViewState(showError = true, error = response.failure)
            }
        }
    }
}
