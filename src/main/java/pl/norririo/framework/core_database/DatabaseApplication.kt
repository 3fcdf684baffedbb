package pl.norririo.framework.core_database

import android.app.Application

/**
 * Application base of apps that use the database framework: it keeps the running application so
 * classes without a Context (LanguageManager, DatabaseInterferer) can reach one.
 */
abstract class DatabaseApplication : Application() {

    override fun onCreate() {
        // Set before super.onCreate so everything the subclasses start there can use it.
        application = this
        super.onCreate()
    }

    companion object {
        /**
         * Set in onCreate; tests without an App may set it themselves.
         */
        lateinit var application: Application
    }
}
