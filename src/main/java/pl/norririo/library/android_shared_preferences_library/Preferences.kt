/*
 * Base class for settings stored in SharedPreferences. Subclasses declare properties with
 * StringPref delegates, which read with a default and write through apply.
 */
package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class Preferences(name: String, context: Context) {

    /**
     * A private preferences file with the given name.
     */
    protected val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** A new editor on each read: apply() on the one the changes were put in. */
    protected val editor: SharedPreferences.Editor
        get() = prefs.edit()

    inner class StringPref(
        private val key: String,
        private val defaultValue: String
    ) : ReadWriteProperty<Any?, String> {

        // Falls back to the default when the stored value is null.
        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
            prefs.getString(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            // apply writes to disk asynchronously, but a read right after it already sees the new
            // value.
            editor.putString(key, value).apply()
        }
    }
}
