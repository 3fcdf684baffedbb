/*
 * An application base class that publishes the app's settings, file settings, router and server
 * address through companion state, then starts Koin with the framework modules followed by the
 * app's own. Database managers are initialized on the main thread, and databases are created in an
 * IO coroutine that completes a deferred. Callers of waitUntilAppReady suspend on that deferred,
 * and a creation failure is rethrown to them. The companion's lateinit fields can be read only
 * after onCreate has set them.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.configuration.ContentServerAddress
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.qr_codes.QrListener
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.core_treespot_framework.settings.SettingsFrameworkModule
import pl.norririo.framework.core_treespot_framework.splash.SplashModule
import pl.norririo.framework.core_treespot_framework.tasks.TasksModule
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

abstract class TreespotApplication(baseUrl: String) : DatabaseApplication() {

    init {
        // The constructor runs before onCreate, so the address is stored before onCreate copies it
        // to UrlProvider.
        Companion.baseUrl = baseUrl
    }

    abstract val appSettings: AbstractApplicationSettings

    abstract val appFileSettings: FileSettings

    abstract val qrListener: QrListener

    abstract val currentControlledRouter: ControlledRouter

    abstract fun getCoreInflaterProvider(context: Context): CoreInflater

    /** The app's Koin modules, loaded after the framework's own. */
    abstract fun initKoin(): List<Module>

    /** Creates the app's databases; runs on the IO dispatcher, after [initializeDatabaseMangers]. */
    open suspend fun createDatabases() {}

    /** Points the database managers at the server; runs on the main thread before [createDatabases]. */
    open fun initializeDatabaseMangers() {}

    override fun onCreate() {
        super.onCreate()
        Companion.application = this
        Core.appContext = this
        settings = appSettings
        fileSettings = appFileSettings
        controlledRouter = currentControlledRouter
        // Copies the resolved address, the result of the getter's ContentServerAddress.resolve,
        // not the raw constructor argument.
        UrlProvider.baseUrl = Companion.baseUrl
        // Each onCreate makes a new deferred, so a new application's waiters never see the result
        // of a previous one.
        val ready = CompletableDeferred<Unit>()
        appReady = ready

        // A new application (a new process, or a new test) replaces the Koin of the previous one.
        stopKoin()
        startKoin {
            androidContext(this@TreespotApplication)
            modules(listOf(SplashModule(), SettingsFrameworkModule(), TasksModule()) + initKoin())
        }

        // Runs before the launch, so the managers are initialized before createDatabases starts.
        initializeDatabaseMangers()
        // Catching Throwable means a failure is reported only through the deferred, which
        // waitUntilAppReady rethrows.
        applicationScope.launch(DispatcherProvider.IO) {
            try {
                createDatabases()
                ready.complete(Unit)
            } catch (error: Throwable) {
                ready.completeExceptionally(error)
            }
        }
    }

    companion object {

        lateinit var application: Application

        lateinit var settings: AbstractApplicationSettings

        lateinit var fileSettings: FileSettings

        lateinit var controlledRouter: ControlledRouter

        /** The content server's address, ending with "/". */
        var baseUrl: String = ""
            get() = ContentServerAddress.resolve(field)

        private val applicationScope = CoroutineScope(SupervisorJob())

        private var appReady = CompletableDeferred<Unit>()

        /**
         * Needs application, so it works only after onCreate; before that, the lateinit read
         * throws.
         */
        fun getString(@StringRes id: Int): String = application.getString(id)

        /**
         * Reads application only when it is called, so it can be handed out early and called after
         * onCreate.
         */
        val stringProvider: (Int) -> String = { id -> getString(id) }

        /** Suspends until the running application has created its databases; rethrows what made that fail. */
        suspend fun waitUntilAppReady() {
            appReady.await()
        }
    }
}
