/*
 * Runs UserAccount against a local ContentServer, through UserAccountNetworking and Retrofit,
 * inside one coroutine held by runBlocking. The steps depend on their order. The first good
 * sign-up creates the walker account, and every later sign-in relies on it. The session is read
 * only after that success. Closing the server comes last, so the final sign-in can show a Failure,
 * which is kept apart from a Rejected.
 */
package pl.norririo.framework.questUserAccount.account

import android.app.Application
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.questUserAccount.networking.*

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAccountTest {

    @Test
    fun signUpAndSignInAgainstTheServer() = runBlocking {
        val server = ContentServer.startForApp()
        val account = UserAccount(RuntimeEnvironment.getApplication(), UserAccountNetworking(createDefaultRetrofit(server.url)))

        // Passwords that differ are refused before asking the server.
        assertTrue(account.signUp("walker", "secret1", "secret2", "walker@example.com") is AccountResponse.Rejected)
        // This is the only call that registers walker; the duplicate e-mail check and the sign-ins
        // below rely on it.
        assertTrue(account.signUp("walker", "secret1", "secret1", "walker@example.com") is AccountResponse.Success)
        // After a successful sign-up the test expects the session to hold the login and the
        // account to count as signed in.
        assertEquals("walker", account.userSession.login)
        assertTrue(account.isSignedIn)
        // The e-mail address is taken whatever its letter case; every bad field is reported.
        assertEquals(
            listOf("Login must have 3 to 30 letters, digits, dots, dashes or underscores", "E-mail address is already registered",
                "Password must have at least 6 characters"),
            (account.signUp("w", "short", "short", "WALKER@example.com") as AccountResponse.Rejected).errors
        )

        account.signOut()
        // Rejected is compared by equality here, so both the list of messages and their exact text
        // must match.
        assertEquals(AccountResponse.Rejected(listOf("Wrong login or password")), account.signIn("walker", "secret2"))
        assertFalse(account.isSignedIn)
        // The stored address was lower case, so this mixed-case e-mail login only succeeds if the
        // address is matched without regard to letter case.
        assertTrue(account.signIn("Walker@Example.com", "secret1") is AccountResponse.Success)
        // No quest sent yet: no place in the ranking.
        assertNull((account.getProfile() as AccountResponse.Success).value.positionInRanking)

        server.close()
        // With the server closed no answer comes back, and the test expects a Failure rather than
        // a Rejected.
        assertTrue(account.signIn("walker", "secret1") is AccountResponse.Failure)
    }
}
