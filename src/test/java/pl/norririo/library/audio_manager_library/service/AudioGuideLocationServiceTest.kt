/*
 * Tests the audio guide's location checking, first straight through AudioGuideLocationChecker and
 * its three repositories, then through AudioGuideLocationService started by Robolectric.
 * ShadowFusedLocationServices replaces the fused location client with a proxy. The proxy stores
 * the callback the service registers and clears it when the service removes it, so the test can
 * push a location fix by hand. The service subscribes off the main thread, so the second test
 * polls with waitFor until each expected state appears, idling the main looper between checks.
 */
package pl.norririo.library.audio_manager_library.service

import android.Manifest
import android.app.*
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.*
import com.google.android.gms.tasks.Tasks
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import pl.norririo.library.audio_manager_library.AudioManagerModule
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class ShadowFusedLocationServices {
    companion object {
        /**
         * Volatile because it is written on the service's thread and polled on the test thread.
         */
        @Volatile var callback: LocationCallback? = null

        /**
         * A dynamic proxy stands in for the client: each method returns a completed task, and only
         * the two update methods change the stored callback.
         */
        private val client = Proxy.newProxyInstance(
            FusedLocationProviderClient::class.java.classLoader,
            arrayOf(FusedLocationProviderClient::class.java)
        ) { _, method, args ->
            when (method.name) {
                "requestLocationUpdates" -> callback = args.filterIsInstance<LocationCallback>().single()
                "removeLocationUpdates" -> callback = null
            }
            // The task is already complete with a null result, so callers that wait on it go on at
            // once.
            Tasks.forResult<Void>(null)
        } as FusedLocationProviderClient

        /**
         * Static and annotated so Robolectric calls it in place of the real static getter; it
         * hands out the same proxy each time.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocationServices::class])
class AudioGuideLocationServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withoutOrderPicksTheNearestUnvisitedPlaceInRangeOnceAndMarksIt() {
        val database = AudioGuideDatabase(app)
        val trips = AudioTripRepository(database)
        val visited = VisitedPlacesRepository(database)
        val current = CurrentPlacesRepository(database)
        // 0.0001 degree of latitude is about 11 m.
        val square = AudioPlace(1, 49.7500, 18.6300, radius = 50.0, sound = "square.mp3")
        val church = AudioPlace(2, 49.7503, 18.6300, radius = 100.0, sound = "church.mp3")
        // Place 3 lies about 1.1 km north of the square, outside every radius used here.
        trips.saveAudioTrip(7, listOf(church, square, AudioPlace(3, 49.7600, 18.6300, radius = 50.0, sound = "tower.mp3")))
        val checker = AudioGuideLocationChecker(AudioguideMode.WITHOUT_ORDER, trips, visited, current)
        fun at(latitude: Double) = BaseLatLngAlt(latitude, 18.6300)

        // At 49.7550 every place is at least about 520 m away, beyond every radius, so nothing is
        // picked and no current place is stored.
        assertNull(checker.checkLocation(7, at(49.7550)))
        assertNull(current.getCurrentPlaceId(7))
        // Within both radii the nearer place comes first, then the other; a visited one never again.
        assertEquals(square, checker.checkLocation(7, at(49.7501)))
        assertEquals(1, current.getCurrentPlaceId(7))
        // The same spot again: the square is visited now, so the church follows.
        assertEquals(church, checker.checkLocation(7, at(49.7501)))
        // Both nearby places are visited and the third is out of range, so there is nothing left.
        assertNull(checker.checkLocation(7, at(49.7501)))
        assertEquals(setOf(1, 2), visited.getVisitedPlaceIds(7))
        trips.saveAudioTrip(8, listOf(square))
        // Visits are kept per trip, so the same square is still new in trip 8.
        assertEquals(square, checker.checkLocation(8, at(49.7500)))
        database.close()
    }

    @Test
    fun showsItsNotificationAndAnnouncesThePlaceTheUserReaches() {
        // The location permission is granted before the service starts, for its location
        // subscription.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Koin is started here and stopped at the end, because a second startKoin while one is
        // running throws.
        val koin = startKoin { androidContext(app); modules(AudioManagerModule()) }.koin
        val square = AudioPlace(1, 49.7500, 18.6300, radius = 50.0, sound = "square.mp3")
        koin.get<AudioTripRepository>().saveAudioTrip(5, listOf(square))
        // Trip 5, holding only the square, is made active before the service is created.
        AudioGuidePreferences.activeTripId = 5

        // create() runs the service's onCreate, which is expected to post the foreground
        // notification.
        val controller = Robolectric.buildService(AudioGuideLocationService::class.java).create()

        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals(app.getString(R.string.audioguide_in_progress), notification.extras.getString(Notification.EXTRA_TITLE))
        // The notification's channel must exist and must not be muted.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId).importance)
        // The service subscribes off the main thread; then a fix at the square reaches it.
        waitFor { ShadowFusedLocationServices.callback != null }
        // This fix is about 11 m from the square, inside its 50 m radius.
        ShadowFusedLocationServices.callback!!.onLocationResult(LocationResult.create(listOf(Location("gps").apply { latitude = 49.7501; longitude = 18.6300 })))
        waitFor { AudioGuidePreferences.newAudioPlace.value == square }
        controller.destroy()
        // Destroying the service should remove its location updates, which clears the stored
        // callback.
        waitFor { ShadowFusedLocationServices.callback == null }
        // The database comes from Koin, so it is closed before Koin stops.
        koin.get<AudioGuideDatabase>().close()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Each wait gives up after 5 seconds.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            // check throws an IllegalStateException with "timed out", which fails the test.
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Runs the work posted to the main thread, so results handed over from a background
            // thread can arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
