/*
 * Tests Navigation and NavigationManager on a synthetic route near 49.75° N, 18.63° E, built from
 * metre offsets. The first test feeds positions straight into Navigation.updatePosition and checks
 * state, text, icon and sounds. The second test drives NavigationManager with a PublishSubject of
 * LocationState on the main looper, while ShadowMediaPlayer records each loaded sound. This checks
 * that queued cues play one after another and that stopping ends location handling. Before each
 * test the app is set into both TreespotApplication and DatabaseApplication.
 */
package pl.norririo.treespot.core_framework.router.navigation

import android.location.Location
import android.net.Uri
import android.os.Looper
import io.reactivex.subjects.PublishSubject
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.navigation.*
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.treespot.coretreespotbridge.router.point.*

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    // A 400 m route: 200 m east to a crossing, where it turns left, then 200 m north.
    private val metreOfLatitude = 1 / 111_195.0
    // A degree of longitude shrinks with the cosine of latitude: cos(49.75°) ≈ 0.646, so one metre
    // east is about 1.39e-5° against about 0.90e-5° for one metre north.
    private val metreOfLongitude = metreOfLatitude / Math.cos(Math.toRadians(49.75))
    // This gives a point the given metres east of the start, optionally shifted north off the
    // first leg.
    private fun onFirstLeg(metres: Double, north: Double = 0.0) = RoutePoint(49.75 + north * metreOfLatitude, 18.63 + metres * metreOfLongitude)
    // The second leg starts 200 m east, so metres count north from there and east shifts the point
    // sideways off the leg.
    private fun onSecondLeg(metres: Double, east: Double = 0.0) = RoutePoint(49.75 + metres * metreOfLatitude, 18.63 + (200 + east) * metreOfLongitude)
    // Five points; only the 200 m point is typed CROSS, and the others keep their default type.
    private fun route() = Route(listOf(onFirstLeg(0.0), onFirstLeg(100.0), onFirstLeg(200.0).apply { type = RoutePointType.CROSS }, onSecondLeg(100.0), onSecondLeg(200.0)))
    private fun position(point: RoutePoint) = BaseLatLngAlt(point.latitude, point.longitude)

    private fun at(point: RoutePoint) = LocationState.Success(Location("test").apply {
        latitude = point.latitude
        longitude = point.longitude
    })

    // The DataSource is built from the same android.resource URI form, so it can be compared with
    // what ShadowMediaPlayer recorded.
    private fun sound(resource: Int) = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/$resource"))

    // This is the shape expected for a single-cue message: one SoundResCollection holding one
    // resource.
    private fun sounds(resource: Int) = listOf(SoundResCollection(listOf(resource)))

    @Before
    fun setApplication() {
        TreespotApplication.application = app
        DatabaseApplication.application = app
    }

    @Test
    fun messagesFollowTheUserAlongTheRoute() {
        val navigation = Navigation(route())
        val start = navigation.updatePosition(position(onFirstLeg(0.0)))
        assertEquals(NavigationState.ON_ROUTE, start.state)
        // The regex allows 199 to 201 m because the metre constants above only approximate the
        // distance the code computes.
        assertTrue(start.statusText, start.statusText.matches(Regex("In (199|200|201) m turn left")))
        assertEquals(R.drawable.router_ic_turn_left, start.imageResource)
        assertEquals(400.0, start.totalDistance, 1.0)
        // At 195 m, 3 m off the line, the user is still on the route and close enough for the turn
        // cue.
        assertEquals(sounds(R.raw.router_turn_left), navigation.updatePosition(position(onFirstLeg(195.0, north = 3.0))).sounds)
        // 40 m into the second leg the turn is behind, and no cue repeats.
        assertEquals(emptyList<SoundResCollection>(), navigation.updatePosition(position(onSecondLeg(40.0))).sounds)

        // 50 m sideways of the second leg counts as leaving the route.
        assertEquals(
            listOf(NavigationState.OUT_OF_ROUTE, "You have left the route", R.drawable.router_ic_out_of_route, sounds(R.raw.router_out_of_route)),
            with(navigation.updatePosition(position(onSecondLeg(100.0, east = 50.0)))) { listOf(state, statusText, imageResource, sounds) }
        )
        // 192 m up the second leg, 8 m short of the end, already counts as finished.
        assertEquals(
            listOf(NavigationState.FINISHED, "You have reached the end of the route", sounds(R.raw.router_finish)),
            with(navigation.updatePosition(position(onSecondLeg(192.0)))) { listOf(state, statusText, sounds) }
        )
        // Walking in 5 m steps, the turn is announced too.
        val walk = Navigation(route())
        // This walks 41 positions from 0 to 200 m and gathers every cue; the turn cue must be
        // among them even without the 195 m position.
        assertTrue((0..40).flatMap { walk.updatePosition(position(onFirstLeg(it * 5.0))).sounds }.contains(sounds(R.raw.router_turn_left)[0]))
    }

    @Test
    fun queuedSoundsPlayOneAfterAnother() {
        // Every sound lasts 100 ms; the order they are loaded in is recorded.
        val loaded = mutableListOf<DataSource>()
        // Every source reports a 100 ms duration, and each load is appended in order, so loaded
        // shows which cue began when.
        ShadowMediaPlayer.setMediaInfoProvider { source -> loaded += source; ShadowMediaPlayer.MediaInfo(100, 0) }
        val locations = PublishSubject.create<LocationState>()
        val manager = NavigationManager(app)
        // A navigation started and stopped before leaves nothing behind.
        manager.startNavigation(Navigation(route()), PublishSubject.create())
        manager.stopNavigation()
        // test() subscribes a TestObserver that keeps every message for the state check at the
        // end.
        val messages = manager.startNavigation(Navigation(route()), locations).test()
        val looper = shadowOf(Looper.getMainLooper())

        locations.onNext(at(onFirstLeg(195.0)))
        looper.idle()
        // The off-route and finish cues wait until the turn has played, then play one at a time.
        locations.onNext(at(onSecondLeg(100.0, east = 50.0)))
        locations.onNext(at(onSecondLeg(192.0)))
        looper.idle()
        // Only the turn is loaded; the off-route and finish cues are still queued behind it.
        assertEquals(listOf(sound(R.raw.router_turn_left)), loaded)
        // Moving the clock 150 ms past the 100 ms turn lets exactly the next cue load, while the
        // finish cue still waits.
        looper.idleFor(Duration.ofMillis(150))
        assertEquals(listOf(sound(R.raw.router_turn_left), sound(R.raw.router_out_of_route)), loaded)

        // Without a location the message says so; after stopping, locations are ignored.
        locations.onNext(LocationState.Unavailable)
        looper.idle()
        manager.stopNavigation()
        locations.onNext(at(onSecondLeg(192.0)))
        looper.idle()
        // Exactly four states are recorded, so the location sent after stopNavigation produced no
        // message.
        assertEquals(
            listOf(NavigationState.ON_ROUTE, NavigationState.OUT_OF_ROUTE, NavigationState.FINISHED, NavigationState.WAITING_FOR_LOCATION),
            messages.values().map { it.state }
        )
    }
}
