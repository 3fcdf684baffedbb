/*
 * State of the sign-up screen. `SignUpViewModel` fills `errors` only for a rejected request.
 */
package pl.norririo.treespot.appQuest.signUp.viewData

data class SignUpViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList(),
    val isSignUpSuccessful: Boolean = false
)
