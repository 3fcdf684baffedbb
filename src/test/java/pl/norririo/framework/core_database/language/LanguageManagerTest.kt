package pl.norririo.framework.core_database.language

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.DatabaseApplication
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageManagerTest {

    @Test
    fun keepsSupportedLanguagesAndFallsBackToPolish() {
        DatabaseApplication.application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()

        // Nothing stored yet: Polish.
        val manager = LanguageManager(activity)
        assertEquals("pl", LanguageManager.currentLocale.language)

        manager.setLanguage(activity, "de")
        assertEquals("de", LanguageManager.currentLocale.language)
        assertEquals(Locale("de"), Locale.getDefault())
        assertEquals("de", activity.resources.configuration.locales[0].language)
        // A new manager restores the stored language.
        LanguageManager(activity)
        assertEquals("de", LanguageManager.currentLocale.language)

        // An unsupported language becomes Polish, and Polish is what is stored.
        manager.setLanguage(activity, "it")
        assertEquals("pl", LanguageManager.currentLocale.language)
        LanguageManager(activity)
        assertEquals("pl", LanguageManager.currentLocale.language)
    }
}
