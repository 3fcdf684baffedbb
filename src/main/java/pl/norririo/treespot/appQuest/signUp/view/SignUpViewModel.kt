/*
 * Drives the sign-up screen the same way as sign-in. It goes to loading, calls
 * `UserAccount.signUp` in a coroutine, and ends in success, rejection with errors, or a bare
 * error.
 */
package pl.norririo.treespot.appQuest.signUp.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.AccountResponse
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.signUp.viewData.SignUpViewState

class SignUpViewModel(private val userAccount: UserAccount) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData(SignUpViewState())
    val viewStateLiveData: LiveData<SignUpViewState> = mutableViewStateLiveData

    /**
     * All four fields go to `userAccount.signUp` as given. Nothing here compares `password` with
     * `confirmPassword` or checks the email.
     */
    fun signUp(login: String, password: String, confirmPassword: String, emailAddress: String) {
        mutableViewStateLiveData.value = SignUpViewState(isLoading = true)
        launch {
            // Each outcome is a fresh state, so the loading flag is cleared. Only Rejected fills
            // `errors`.
            mutableViewStateLiveData.value = when (val response = userAccount.signUp(login, password, confirmPassword, emailAddress)) {
                is AccountResponse.Success -> SignUpViewState(isSignUpSuccessful = true)
                is AccountResponse.Rejected -> SignUpViewState(showError = true, errors = response.errors)
                is AccountResponse.Failure -> SignUpViewState(showError = true)
            }
        }
    }
}
