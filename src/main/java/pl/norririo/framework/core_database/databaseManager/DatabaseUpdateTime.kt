/*
 * Stores, for each database key, the time of its last update in the preferences named
 * preferencesName, using the prefs and editor that Preferences supplies.
 */
package pl.norririo.framework.core_database.databaseManager

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences

class DatabaseUpdateTime(context: Context, preferencesName: String = PREFERENCES_NAME) :
    Preferences(preferencesName, context) {

    /**
     * A key that was never stored reads as 0, which is older than any positive server time.
     */
    fun getUpdateTime(databaseKey: String): Long = prefs.getLong(KEY_PREFIX + databaseKey, 0L)

    fun setUpdateTime(databaseKey: String, updateTime: Long) {
        editor.putLong(KEY_PREFIX + databaseKey, updateTime).apply()
    }

    companion object {
        /** The default of DatabaseConfiguration.preferencesName. */
        const val PREFERENCES_NAME = "database_manager_preferences"
        private const val KEY_PREFIX = "update_time_"
    }
}
