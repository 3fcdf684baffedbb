/*
 * Checks AppActivity's bottom navigation. Each tab shows its own navigation graph, read from the
 * primary NavHostFragment. Back on a tab's start screen returns to the guide tab, and a second
 * back finishes the activity. The tab titles are also checked to change with the language set
 * through LanguageManager.
 */
package pl.norririo.treespot.cieszyn.newIntro

import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.treespot.cieszyn.*

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppActivityTest {

    // JUnit creates a new test instance for each test, so every test gets its own fully set-up
    // activity.
    private val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    private val bottomNav: BottomNavigationView = activity.findViewById(R.id.bottom_nav)

    // The graph id of whichever NavHostFragment is primary tells which tab's graph is on screen.
    private fun shownGraphId() =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.graph.id

    @Test
    fun tabsKeepTheirOwnGraphsAndBackReturnsToTheGuide() {
        assertEquals(R.id.home, shownGraphId())

        activity.appNavigation.toMapController()
        // Tab switches take effect after posted work, so the looper is idled until the graph
        // changes.
        waitUntil { shownGraphId() == R.id.map }
        activity.appNavigation.toSettingsController()
        waitUntil { shownGraphId() == R.id.settings }
        assertEquals(R.id.settingsFragment, (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment)
            .navController.currentDestination!!.id)

        // Back on another tab's start screen goes to the guide tab, and back there leaves the app.
        activity.onBackPressed()
        waitUntil { bottomNav.selectedItemId == R.id.home && shownGraphId() == R.id.home }
        // After the first back the activity is still open; only the back pressed on the guide tab
        // finishes it.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabTitlesFollowTheLanguage() {
        LanguageManager(activity).setLanguage(activity, "en")
        // The titles change only after posted work, so the test waits for the first one before it
        // reads all five.
        waitUntil { bottomNav.menu.getItem(0).title.toString() == "Guide" }
        assertEquals(listOf("Guide", "Map", "Outdoor games", "Favourites", "More"), (0 until 5).map { bottomNav.menu.getItem(it).title.toString() })
        LanguageManager(activity).setLanguage(activity, "pl")
        waitUntil { bottomNav.menu.getItem(0).title.toString() == "Przewodnik" }
    }
}
