/*
 * Display state for the sign-in screen: loading, error flag with messages, and success.
 */
package pl.norririo.treespot.appQuest.signIn.viewData

data class SignInViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errors: List<String> = emptyList(),
    val isSignInSuccessful: Boolean = false
)
