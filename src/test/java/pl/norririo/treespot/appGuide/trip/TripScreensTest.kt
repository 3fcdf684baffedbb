/*
 * Checks the trips list, the trip detail and navigation in a single test. The list shows 201 and
 * 202, and the EASY difficulty filter keeps 201. That row opens a detail whose view model holds
 * places 101, 102 and 105, trace 201 and one photo. The Google navigation button starts an
 * activity whose URL runs from the simulated location to the trip's start. Setup installs the
 * databases and GPX traces, grants both location permissions, and simulates a GPS location at
 * 49.75, 18.62 before the activity is built.
 */
package pl.norririo.treespot.appGuide.trip

import android.Manifest.permission.*
import android.location.*
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.*
import contentserver.SampleDatabases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.gpx.GpxHelper
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.home.HomeFragment
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.appGuide.viewModelStore.ScreenViewModelStores
import pl.norririo.treespot.cieszyn.*
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.trip.Trip

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TripScreensTest {

    @Test
    fun tripsListFiltersByDifficultyAndTheDetailLoadsItsTripAndNavigatesByGoogleToItsStart() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { TreespotApplication.waitUntilAppReady() }
        SampleDatabases.install(app)
        GpxHelper.unzipGpxAssets(app, "gpx.zip")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The location is stamped with the current time.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.75; longitude = 18.62; time = System.currentTimeMillis() })
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val navHost = { activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment }
        val list = { activity.findViewById<RecyclerView>(R.id.list_recycler_view) }
        // Returns null while the list or its ListAdapter is missing, so the comparisons in
        // waitUntil simply keep failing until they exist.
        val ids = { (list()?.adapter as? ListAdapter<*, *>)?.currentList?.map { (it as Trip).id.rawValue } }

        (navHost().childFragmentManager.primaryNavigationFragment as HomeFragment).openTrips()
        waitUntil { ids() == listOf(201, 202) }
        // The filter button is kept for the second click further down.
        val filter = activity.findViewById<View>(R.id.modifier_filter_button).apply { performClick() }
        // The option tagged with the EASY constant is matched by equals.
        waitUntil { activity.findViewById<View>(R.id.modifier_panel).findViewWithTag<View>(TripDifficulty.EASY) != null }
        activity.findViewById<View>(R.id.modifier_panel).findViewWithTag<View>(TripDifficulty.EASY).performClick()
        waitUntil { ids() == listOf(201) }
        // The filter button is clicked again before the first row is tapped.
        filter.performClick()
        waitUntil { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // Its places along the trip, its GPX trace and its photo.
        val viewModel: TripDetailFeatureViewModel = ScreenViewModelStores.of(activity).owner("tripDetail:201").getViewModel()
        waitUntil { viewModel.currentDetail != null }
        val detail = viewModel.currentDetail!!
        // Places, trace ids and photo count are compared as one list, so any mismatch shows all
        // three.
        assertEquals(listOf(listOf(101, 102, 105), listOf(201), listOf(1)),
            listOf(detail.places.map { it.id.rawValue }, detail.trace.map { it.id }, listOf(detail.photos.size)))
        activity.findViewById<View>(R.id.trip_detail_navigate_google).performClick()
        var url = ""
        // The started activity's URL is captured inside the wait through also.
        waitUntil { shadowOf(activity).nextStartedActivity?.data?.also { url = it.toString() } != null }
        // substringAfter("walking&") drops the URL up to the travel mode; origin is the simulated
        // location, destination is the trip's start.
        assertEquals("origin=49.75,18.62&destination=49.7503,18.6296", url.substringAfter("walking&"))
    }
}
