/*
 * Checks that the cumulative map tab holds every trip, place and segment of the sample data, with
 * a bounds camera target. It also checks that the favourites map holds only favourited trip 202
 * and place 103, and that selecting a marker opens the item's cloud. Setup installs the databases,
 * unpacks the GPX assets and adds both favourites before the activity is built. State comes from
 * the CumulativeMapViewModel of whichever fragment is shown.
 */
package pl.norririo.treespot.appGuide.map

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import contentserver.SampleDatabases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.gpx.GpxHelper
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.map.viewData.*
import pl.norririo.treespot.cieszyn.*
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CumulativeMapTest {

    @Test
    fun mapTabShowsAllItemsAndTheFavouritesMapOnlyTheFavourites() {
        runBlocking { TreespotApplication.waitUntilAppReady() }
        SampleDatabases.install(RuntimeEnvironment.getApplication())
        // The segment ids checked below expect these GPX traces to be unpacked.
        GpxHelper.unzipGpxAssets(RuntimeEnvironment.getApplication(), "gpx.zip")
        // The favourites are stored before the activity exists, so the favourites map has them
        // from its first load.
        runBlocking { GlobalContext.get().get<FavouritesRepository>().run { add(202); add(103) } }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val navHost = { activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment }
        // Looked up on each call, because the shown fragment, and so its view model, changes
        // between the two maps.
        val viewModel = { navHost().childFragmentManager.primaryNavigationFragment!!.getViewModel<CumulativeMapViewModel>() }
        // Waits for a state, then returns trip ids in list order, place ids sorted, and segment
        // ids, so place order does not affect the checks.
        val ids = { waitUntil { viewModel().stateData.value != null }; viewModel().stateData.value!!.run {
            listOf(trips.map { it.id.rawValue }, places.map { it.id.rawValue }.sorted(), segments.map { it.id }) } }

        activity.appNavigation.toMapController()
        waitUntil { navHost().navController.currentDestination?.id == R.id.cumulativeMapFragment }
        assertEquals(listOf(listOf(201, 202), listOf(101, 102, 103, 104, 105), listOf(201, 202)), ids())
        assertTrue(viewModel().stateData.value!!.cameraTarget is CameraTarget.Bounds)

        activity.appNavigation.toFavouritesController()
        waitUntil { navHost().navController.currentDestination?.id == R.id.favouritesFragment }
        // The favourites screen's map icon opens the map limited to the favourites.
        activity.findViewById<View>(R.id.map_icon).performClick()
        waitUntil { navHost().navController.currentDestination?.id == R.id.cumulativeMapFeatureFragment }
        assertEquals(listOf(listOf(202), listOf(103), listOf(202)), ids())

        // A marker tapped opens the item's cloud.
        val museum = viewModel().stateData.value!!.places.single()
        // Wrapping the single place in CumulativeMapItem stands for tapping its marker.
        viewModel().selectItem(CumulativeMapItem(museum))
        // ?.text keeps polling while the cloud's name view does not exist yet.
        waitUntil { activity.findViewById<TextView>(R.id.name)?.text == museum.name }
    }
}
