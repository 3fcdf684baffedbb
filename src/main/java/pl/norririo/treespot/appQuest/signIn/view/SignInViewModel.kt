/*
 * Drives the sign-in screen. `signIn` switches the state to loading, calls `UserAccount.signIn` in
 * a coroutine, then replaces the state with success, a rejection with its errors, or a bare error.
 */
package pl.norririo.treespot.appQuest.signIn.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.AccountResponse
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewState

class SignInViewModel(private val userAccount: UserAccount) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData(SignInViewState())
    val viewStateLiveData: LiveData<SignInViewState> = mutableViewStateLiveData

    fun signIn(login: String, password: String) {
        // Set synchronously before the coroutine starts, so the loading state shows while the
        // request runs.
        mutableViewStateLiveData.value = SignInViewState(isLoading = true)
        launch {
            // Every branch builds a new state with `isLoading` false. Only a Rejected response
            // provides error messages.
            mutableViewStateLiveData.value = when (val response = userAccount.signIn(login, password)) {
                is AccountResponse.Success -> SignInViewState(isSignInSuccessful = true)
                is AccountResponse.Rejected -> SignInViewState(showError = true, errors = response.errors)
                is AccountResponse.Failure -> SignInViewState(showError = true)
            }
        }
    }
}
