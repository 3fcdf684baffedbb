/*
 * Application class that fixes this app's identity, settings objects, QR listener, router and
 * dependency modules on top of TreespotApplication. onCreate sets the Core app id and version,
 * stores the closed component list in the shared companion field, sets the static base URL, and
 * only then calls the parent onCreate. The database and Koin overrides each run the parent step
 * first and then loop over that same component list, so the list must be assigned before any of
 * them runs. Crash reporting is turned on only outside develop builds.
 */
package pl.norririo.treespot.cieszyn

import android.content.Context
import android.webkit.WebView
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import org.koin.core.module.Module
import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.core_treespot_framework.qr_codes.QrListener
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.user_suggestions.UserSuggestionsModule
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.treespot.cieszyn.qr.CustomQrListener
import pl.norririo.treespot.cieszyn.service.ServiceModule
import pl.norririo.treespot.navFrameworkRepository.AppNavRepositoryModule
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideModule
import pl.norririo.library.audio_manager_library.AudioManagerModule
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestModule

class App : TreespotApplication(baseUrl = "https://city-guide.example/") {

    override val appSettings: AbstractApplicationSettings = ApplicationSettings
    override val appFileSettings: FileSettings = TreespotFileSettings

    /**
     * Built on first access rather than when the application object is constructed.
     */
    override val qrListener: QrListener by lazy { CustomQrListener() }
    /**
     * Created together with the application object, and its listeners are set up once right here.
     */
    override val currentControlledRouter: ControlledRouter = ControlledRouterImpl().apply { initListeners() }

    override fun getCoreInflaterProvider(context: Context) = CoreInflater(context)

    override fun onCreate() {
        Core.APP_ID = "pl.norririo.treespot.cieszyn"
        Core.APP_VERSION = "1.0.5"

        // Assigned before super.onCreate, because reading the lateinit field any earlier throws
        // UninitializedPropertyAccessException.
        components = ApplicationComponents.closeRegistration()
        TreespotApplication.baseUrl = "https://city-guide.example/"
        super.onCreate()

        // Develop builds skip crash reporting and enable remote WebView debugging instead.
        if (!isDevelop()) Fabric.with(this, Crashlytics())
        else {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override suspend fun createDatabases() {
        super.createDatabases()
        // Parent databases are created first, then each component is notified in list order.
        components.forEach { it.onDatabaseCreation() }
    }

    override fun initializeDatabaseMangers() {
        super.initializeDatabaseMangers()
        components.forEach { it.onDatabaseManagerCreation(this, baseUrl = "https://city-guide.example/") }
    }

    override fun initKoin(): List<Module> {
        val componentsModules = ArrayList<Module>()
        components.forEach { componentsModules.addAll(it.modules) }
        // The seven fixed modules come first and the component modules follow in component order;
        // with no components, only the fixed seven are returned.
        return listOf(SettingsModule(), ServiceModule(), UserSuggestionsModule(), AppNavRepositoryModule(), GuideModule(), AudioManagerModule(), QuestModule()) + componentsModules
    }

    companion object {
        lateinit var components: List<ApplicationComponent>
    }
}
