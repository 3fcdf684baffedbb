/*
 * Stores app-wide flags in the shared preferences file named by `PREFERENCES_NAME`, and uses
 * `Core.appContext` unless another context is given.
 */
package pl.norririo.treespot.application_core

import android.content.Context
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationPreferences(context: Context = Core.appContext) : Preferences(PREFERENCES_NAME, context) {

    /**
     * Reads false until it is first set. Writes use `apply()`, so they are saved asynchronously.
     */
    var wasFirstTimeRun: Boolean
        get() = prefs.getBoolean(FIRST_TIME_RUN, false)
        set(value) = editor.putBoolean(FIRST_TIME_RUN, value).apply()

    /**
     * Only a setter exists in this class. `TUTORIAL_SEEN` is never read here.
     */
    fun setWasTutorialSeen(seen: Boolean) {
        editor.putBoolean(TUTORIAL_SEEN, seen).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "application_preferences"
        const val FIRST_TIME_RUN = "was_first_time_run"
        const val TUTORIAL_SEEN = "was_tutorial_seen"
    }
}
