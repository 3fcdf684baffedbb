/*
 * Tests SettingsFragment inside a NavHostFragment on the settings graph, hosted in a bare
 * AppCompatActivity. Switching language rebuilds the fragment. The Wi-Fi-only switch decides
 * whether offline photos can be kept on mobile data and whether their service task is offered. The
 * offline maps switch opens MapAreaActivity, whose download writes map files. The activity, host
 * and preferences are fields, so each test gets its own. useNetwork fakes the active connection's
 * type through the shadow ConnectivityManager.
 */
package pl.norririo.treespot.application_settings

import android.net.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.treespot.application_settings.map_area.MapAreaActivity
import pl.norririo.treespot.cieszyn.*
import pl.norririo.treespot.cieszyn.service.ServiceModule

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also { LanguageManager(it) }
    /**
     * commitNow adds the host at once, so settings() finds a primary fragment as soon as a test
     * starts.
     */
    private val host = NavHostFragment.create(R.navigation.settings).also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).setPrimaryNavigationFragment(it).commitNow()
    }
    private val preferences = GlobalContext.get().get<SynchronizationPreferences>()

    /**
     * The cast fails if the settings graph shows any other fragment.
     */
    private fun settings() = host.childFragmentManager.primaryNavigationFragment as SettingsFragment

    private fun useNetwork(type: Int) {
        // A connected NetworkInfo of the given type becomes the active network.
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
    }

    @Test
    fun languageFlagRebuildsTheScreenInThatLanguage() {
        val before = settings()
        before.requireView().findViewById<android.view.View>(R.id.language_en).performClick()
        // A different fragment instance with a view means the screen was rebuilt in the new
        // language.
        waitUntil { settings() !== before && settings().view != null }
        assertEquals("Download over Wi-Fi only", settings().requireView().findViewById<Switch>(R.id.over_wifi).text.toString())
        assertNotSame(before, settings())
        LanguageManager(activity).setLanguage(activity, "pl")
    }

    @Test
    fun wifiOnlySwitchDecidesWhetherOfflineDataDownloadsOnMobileData() {
        useNetwork(ConnectivityManager.TYPE_MOBILE)
        val view = settings().requireView()
        val overWifi = view.findViewById<Switch>(R.id.over_wifi)
        val keepPhotos = view.findViewById<android.view.View>(R.id.offline_photos).findViewById<Switch>(R.id.offline_data_switch)
        // Wi-Fi only is on by default.
        assertTrue(overWifi.isChecked)

        // Wi-Fi only on mobile data: photos can't be kept now.
        keepPhotos.performClick()
        // Idling the looper runs work that the click posted before the checks.
        shadowOf(activity.mainLooper).idle()
        assertFalse(keepPhotos.isChecked)
        assertFalse(preferences.isSynchronized(OfflineDataType.PHOTOS))
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())

        overWifi.performClick()
        // Turning the switch off updates the preference at once.
        assertFalse(preferences.synchronizeOverWifiOnly())
        keepPhotos.performClick()
        shadowOf(activity.mainLooper).idle()
        assertTrue(keepPhotos.isChecked && preferences.isSynchronized(OfflineDataType.PHOTOS))
        val provider = GlobalContext.get().get<ServiceTaskProvider>()
        // The photos task is listed by its first component once photos are kept and Wi-Fi only is
        // off.
        assertTrue(ServiceModule.OFFLINE_PHOTOS_TASK in provider.getOfflineDataServiceTasks().map { it.first })

        // Back to Wi-Fi only: the kept photos wait for a Wi-Fi connection.
        overWifi.performClick()
        // With Wi-Fi only back on while on mobile data, no offline task is offered; changing to
        // Wi-Fi alone brings the photos task back.
        assertTrue(provider.getOfflineDataServiceTasks().isEmpty())
        useNetwork(ConnectivityManager.TYPE_WIFI)
        assertTrue(ServiceModule.OFFLINE_PHOTOS_TASK in provider.getOfflineDataServiceTasks().map { it.first })
    }

    @Test
    fun offlineMapsSwitchOpensTheMapAreaWhoseDownloadFillsTheMapFiles() {
        // On Wi-Fi the switch is allowed to go on.
        useNetwork(ConnectivityManager.TYPE_WIFI)
        settings().requireView().findViewById<android.view.View>(R.id.offline_maps).findViewById<Switch>(R.id.offline_data_switch).performClick()
        shadowOf(activity.mainLooper).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MapAreaActivity::class.java.name, opened.component!!.className)

        // Builds MapAreaActivity from the intent that the switch started.
        val mapArea = Robolectric.buildActivity(MapAreaActivity::class.java, opened).setup().get()
        assertTrue(mapArea.findViewById<TextView>(R.id.estimated_size).text.endsWith(" MB"))
        mapArea.findViewById<Button>(R.id.download).performClick()
        // The activity finishes right after download is tapped, and the tiles are written
        // afterwards.
        assertTrue(mapArea.isFinishing)
        val tiles = java.io.File(TreespotApplication.fileSettings.getFileProvider(FileType.MAP).getPath())
        // Polls until at least one file exists under the map directory.
        waitUntil { tiles.walk().any { it.isFile } }
    }

    companion object {

        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }
}
