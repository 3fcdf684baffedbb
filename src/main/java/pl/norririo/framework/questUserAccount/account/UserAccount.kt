/*
 * Keeps the user's login and token in shared preferences and fronts the account network calls.
 * Sign-in and sign-up trim the login (and the e-mail). They store the returned session only on
 * Success. signOut empties both values, after which isSignedIn is false.
 */
package pl.norririo.framework.questUserAccount.account

import android.content.Context
import pl.norririo.framework.questUserAccount.networking.AccountResponse
import pl.norririo.framework.questUserAccount.networking.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRanking
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.android_shared_preferences_library.Preferences

class UserAccount(context: Context, private val networking: UserAccountNetworking) :
    Preferences("quest_user_account", context) {

    private val appContext = context.applicationContext

    /**
     * An empty string means nothing is stored; isSignedIn checks only the token.
     */
    private var login: String by StringPref("login", "")
    private var token: String by StringPref("token", "")

    val userSession: UserSession
        get() = UserSession(login, token)

    val isSignedIn: Boolean
        get() = token.isNotEmpty()

    /** [login] may be the user's login or e-mail address. */
    suspend fun signIn(login: String, password: String): AccountResponse<UserSession> =
        networking.signIn(login.trim(), password).also(::keep)

    suspend fun signUp(login: String, password: String, confirmPassword: String, email: String): AccountResponse<UserSession> {
        // Mismatched passwords are rejected here with a localized message, and no request is sent.
        if (password != confirmPassword) {
            return AccountResponse.Rejected(listOf(appContext.getString(R.string.quest_passwords_differ)))
        }
        return networking.signUp(login.trim(), password, email.trim()).also(::keep)
    }

    fun signOut() {
        login = ""
        token = ""
    }

    suspend fun getProfile(): AccountResponse<UserRanking> = networking.getProfile(token)

    /**
     * Rejected and Failure responses leave the previous login and token in place.
     */
    private fun keep(response: AccountResponse<UserSession>) {
        if (response is AccountResponse.Success) {
            login = response.value.login
            token = response.value.token
        }
    }
}
