/*
 * Keeps a set of names in the "BASE_APPLICATION_PREFERENCES" shared preferences under the single
 * key CACHE. It offers a membership check, add, remove and clear, and a missing key counts as an
 * empty set.
 */
package pl.norririo.framework.core_treespot_framework.util

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * Handles caching helper functions
 */
class ApplicationCache : Preferences("BASE_APPLICATION_PREFERENCES", TreespotApplication.application) {

    companion object {

        const val CACHE = "BASE_APPLICATION_CACHE"

    }

    fun contains(name: String): Boolean {
        val cache = prefs.getStringSet(CACHE, hashSetOf())!!

        return cache.contains(name)
    }

    fun add(name: String) {
        // The set is copied because the set returned by getStringSet must not be modified. apply
        // writes asynchronously.
        val cache = HashSet(prefs.getStringSet(CACHE, hashSetOf())!!)

        cache.add(name)

        editor.putStringSet(CACHE, cache).apply()
    }

    fun remove(name: String) {
        val cache = HashSet(prefs.getStringSet(CACHE, hashSetOf())!!)

        cache.remove(name)

        editor.putStringSet(CACHE, cache).apply()
    }


    fun clear() {
        // An empty set is stored rather than the key being removed, so contains returns false
        // afterwards either way.
        editor.putStringSet(CACHE, emptySet()).apply()
    }

}
