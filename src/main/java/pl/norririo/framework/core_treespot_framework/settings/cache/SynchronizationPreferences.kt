/*
 * Stores synchronization flags in one named preference file. Each offline data type has a
 * synchronized flag that defaults to false, and there is one flag for syncing over Wi-Fi only,
 * which defaults to true.
 */
package pl.norririo.framework.core_treespot_framework.settings.cache

import android.content.Context
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.library.android_shared_preferences_library.Preferences

class SynchronizationPreferences(context: Context) : Preferences(PREFERENCES_NAME, context) {

    /**
     * The key is the prefix plus the enum constant's name, e.g. "synchronized_PHOTOS", so renaming
     * a constant drops its stored flag.
     */
    fun isSynchronized(offlineDataType: OfflineDataType): Boolean =
        prefs.getBoolean(SYNCHRONIZED_PREFIX + offlineDataType.name, false)

    fun setSynchronized(offlineDataType: OfflineDataType, synchronized: Boolean) {
        editor.putBoolean(SYNCHRONIZED_PREFIX + offlineDataType.name, synchronized).apply()
    }

    fun synchronizeOverWifiOnly(): Boolean = prefs.getBoolean(OVER_WIFI_ONLY, true)

    fun putSynchronizeOverWifi(overWifiOnly: Boolean) {
        editor.putBoolean(OVER_WIFI_ONLY, overWifiOnly).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "synchronization_preferences"
        const val SYNCHRONIZED_PREFIX = "synchronized_"
        const val OVER_WIFI_ONLY = "over_wifi_only"
    }
}
