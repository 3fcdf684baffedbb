package pl.norririo.framework.core_database

import android.app.Application

abstract class DatabaseApplication : Application() {

    override fun onCreate() {
        // Set before super.onCreate so everything the subclasses start there can use it.
        application = this
        super.onCreate()
    }

    companion object {
        /** Set in onCreate; tests without an App may set it themselves. */
        lateinit var application: Application
    }
}
