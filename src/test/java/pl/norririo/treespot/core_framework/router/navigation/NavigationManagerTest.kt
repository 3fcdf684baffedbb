package pl.norririo.treespot.core_framework.router.navigation

import android.location.Location
import android.net.Uri
import android.os.Looper
import io.reactivex.subjects.PublishSubject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.navigation.CornerRoute
import pl.norririo.framework.core_treespot_framework.router.navigation.Navigation
import pl.norririo.framework.core_treespot_framework.router.navigation.NavigationState
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun at(point: RoutePoint) = LocationState.Success(Location("test").apply {
        latitude = point.latitude
        longitude = point.longitude
    })

    private fun sound(resource: Int) =
        DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/$resource"))

    @Test
    fun queuedSoundsPlayOneAfterAnother() {
        TreespotApplication.application = app
        DatabaseApplication.application = app
        // Every sound lasts 100 ms; the order they are loaded in is recorded.
        val loaded = mutableListOf<DataSource>()
        ShadowMediaPlayer.setMediaInfoProvider { source -> loaded += source; ShadowMediaPlayer.MediaInfo(100, 0) }
        val locations = PublishSubject.create<LocationState>()
        val manager = NavigationManager(app)
        val messages = manager.startNavigation(Navigation(CornerRoute.route()), locations).test()
        val mainLooper = shadowOf(Looper.getMainLooper())

        locations.onNext(at(CornerRoute.onFirstLeg(195.0)))
        mainLooper.idle()
        assertEquals(listOf(sound(R.raw.router_turn_left)), loaded)

        // The off-route cue waits until the turn has played.
        locations.onNext(at(CornerRoute.onSecondLeg(100.0, east = 50.0)))
        mainLooper.idle()
        assertEquals(listOf(sound(R.raw.router_turn_left)), loaded)
        mainLooper.idleFor(Duration.ofMillis(150))
        assertEquals(listOf(sound(R.raw.router_turn_left), sound(R.raw.router_out_of_route)), loaded)

        // Without a location the message says so; after stopping, locations are ignored.
        locations.onNext(LocationState.Unavailable)
        mainLooper.idle()
        manager.stopNavigation()
        locations.onNext(at(CornerRoute.onSecondLeg(192.0)))
        mainLooper.idle()
        assertEquals(
            listOf(NavigationState.ON_ROUTE, NavigationState.OUT_OF_ROUTE, NavigationState.WAITING_FOR_LOCATION),
            messages.values().map { it.state }
        )
    }
}
