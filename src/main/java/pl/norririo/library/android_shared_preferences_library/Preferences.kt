package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base for classes that keep values in the private SharedPreferences file [name].
 */
open class Preferences(name: String, context: Context) {

    protected val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A new editor on each read; changes are kept once apply() or commit() is called on it.
     */
    protected val editor: SharedPreferences.Editor
        get() = prefs.edit()

    /** A String property stored under [key]; reads [defaultValue] until something is written. */
    inner class StringPref(
        private val key: String,
        private val defaultValue: String
    ) : ReadWriteProperty<Any?, String> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
            prefs.getString(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            editor.putString(key, value).apply()
        }
    }
}
