/*
 * Checks that LanguageManager stores and falls back to a language, and that LanguageFunctionBlock
 * reruns its named blocks on each language change while its lifecycle owner is alive. Changes are
 * delivered through the main looper, so it is idled after each change before the test looks at the
 * results.
 */
package pl.norririo.treespot.treespotCommon.language

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.*
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger

@RunWith(RobolectricTestRunner::class)
class LanguageFunctionBlockTest {

    /**
     * The owner starts as RESUMED and stays there until the test moves it to DESTROYED, after
     * which language changes run nothing.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun languageManagerFallsBackToPolishAndBlocksRunAgainOnEachLanguageChangeWhileTheOwnerLives() {
        DatabaseApplication.application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        // Nothing stored yet: Polish.
        val manager = LanguageManager(activity)
        assertEquals("pl", LanguageManager.currentLocale.language)
        // Idling the main looper runs the work that setLanguage posts, before anything is
        // asserted.
        fun switchTo(language: String) {
            manager.setLanguage(activity, language)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Polish is set explicitly so the block starts from a known, stored language.
        switchTo("pl")

        val owner = Owner()
        val block = LanguageFunctionBlock(owner, FunctionBlockScopeLogger())
        val runs = mutableListOf<String>()
        // executeOnce keeps only the first block under each name, so "levels again" is never
        // stored.
        block.executeOnce("levels") { runs += "levels" }
        block.executeOnce("levels") { runs += "levels again" }
        block.executeOnce("quests") { runs += "quests" }
        shadowOf(Looper.getMainLooper()).idle()
        // The language already set when the block was made is no change.
        assertEquals(listOf("levels", "quests"), runs)

        // Switching to German reruns each stored block once, in the order they were added. It also
        // changes the default locale and the activity's configuration.
        switchTo("de")
        assertEquals(listOf("levels", "quests", "levels", "quests"), runs)
        assertEquals(Locale("de"), Locale.getDefault())
        assertEquals("de", activity.resources.configuration.locales[0].language)
        // A new manager reads German back from storage.
        LanguageManager(activity)
        assertEquals("de", LanguageManager.currentLocale.language)
        // The same language set again, or a name that already ran, runs nothing.
        switchTo("de")
        block.executeOnce("levels") { runs += "levels again" }
        assertEquals(4, runs.size)

        // An unsupported language becomes Polish, and Polish is what is stored.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        switchTo("it")
        assertEquals(4, runs.size)
        LanguageManager(activity)
        assertEquals("pl", LanguageManager.currentLocale.language)
    }
}
