/*
 * Keeps the app's chosen language in a preferences store and applies it to Android resources.
 * Building an instance reads the saved language code and applies it to the given activity;
 * setLanguage applies a new code and then publishes the result through the shared LiveData.
 * Applying a locale falls back to Polish for unsupported codes, sets the JVM default, updates
 * resources and saves the resolved code. currentLocale and the LiveData sit in the companion, so
 * all instances share them, and reading currentLocale before any instance exists throws because it
 * is lateinit.
 */
package pl.norririo.framework.core_database.language

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.library.android_shared_preferences_library.Preferences
import java.util.Locale

class LanguageManager(activity: FragmentActivity)
    : Preferences(PREFERENCES_NAME, DatabaseApplication.application.applicationContext) {


    companion object {
        private const val PREFERENCES_NAME = "language_memory"
        private const val LOCALE_KEY = "locale_key"
        lateinit var currentLocale: Locale
        /**
         * Only setLanguage posts here, so observers get nothing from construction alone.
         */
        private val mutableLocaleData = MutableLiveData<Locale>()
        val data: LiveData<Locale> = mutableLocaleData
    }

    interface Language {
        companion object {
            const val Pl = "pl"
            const val En = "en"
            const val De = "de"
            const val Cz = "cz"
            const val Cs = "cs"
            const val Fr = "fr"
            const val Ru = "ru"
            const val Sk = "sk"
            val languages = listOf(
                Pl,
                En,
                De,
                Cz,
                Cs,
                Fr,
                Ru,
                Sk
            )
        }
    }

    private val defaultLocale = Locale(Language.Pl)
    private val supportedLocales = Language.languages.map { Locale(it) }

    /**
     * Delegated preference holding the language code, with the default locale's code as its
     * fallback.
     */
    private var localeFromMemory by StringPref(
        LOCALE_KEY,
        defaultLocale.language
    )


    init {
        // Runs after defaultLocale and supportedLocales are initialised, because Kotlin runs
        // initialisers in declaration order.
        setCurrentLocale(activity, Locale(localeFromMemory))
    }

    fun setLanguage(context: Context, language: String) {
        val currentLocale = Locale(language)
        setCurrentLocale(context, currentLocale)
        // Posts the resolved companion value, not the local one, so setLanguage(ctx, "it")
        // publishes Locale("pl").
        mutableLocaleData.postValue(LanguageManager.currentLocale)
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun setCurrentLocale(context: Context, newCurrentLocale: Locale) {
        currentLocale =
            if (supportedLocales.any { it.language == newCurrentLocale.language }) {
                newCurrentLocale
            } else {
                defaultLocale
            }
        Locale.setDefault(currentLocale)
        val configuration = Configuration()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(currentLocale))
            configuration.locale = currentLocale
        } else {
            configuration.locale = currentLocale
        }
        // Both the passed context and the application context are updated, so strings loaded
        // through either one use the new locale.
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        DatabaseApplication.application
            .applicationContext
            .resources
            .updateConfiguration(configuration, context.resources.displayMetrics)
        // Saves the resolved code, so the next construction restores it.
        localeFromMemory = currentLocale.language ?: defaultLocale.language
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SupportedLanguages
}
