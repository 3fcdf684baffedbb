package pl.norririo.library.audio_manager_library.service

import android.Manifest
import android.app.Notification
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import pl.norririo.library.audio_manager_library.AudioManagerModule
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import java.lang.reflect.Proxy

/**
 * Stand-in for Google Play services' fused location client, which Robolectric lacks: it keeps the
 * callback the app registers so that a test can feed it locations.
 */
@Implements(LocationServices::class)
class ShadowFusedLocationServices {
    companion object {
        @Volatile
        var callback: LocationCallback? = null

        private val client = Proxy.newProxyInstance(
            FusedLocationProviderClient::class.java.classLoader,
            arrayOf(FusedLocationProviderClient::class.java)
        ) { _, method, args ->
            when (method.name) {
                "requestLocationUpdates" -> callback = args.filterIsInstance<LocationCallback>().single()
                "removeLocationUpdates" -> callback = null
                else -> throw UnsupportedOperationException(method.name)
            }
            Tasks.forResult<Void>(null)
        } as FusedLocationProviderClient

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocationServices::class])
class AudioGuideLocationServiceTest {

    @After
    fun tearDown() {
        GlobalContext.get().get<AudioGuideDatabase>().close()
        stopKoin()
    }

    @Test
    fun showsItsNotificationAndAnnouncesThePlaceTheUserReaches() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val koin = startKoin { androidContext(app); modules(AudioManagerModule()) }.koin
        val square = AudioPlace(1, 49.7500, 18.6300, radius = 50.0, sound = "square.mp3")
        koin.get<AudioTripRepository>().saveAudioTrip(5, listOf(square))
        AudioGuidePreferences.activeTripId = 5

        val controller = Robolectric.buildService(AudioGuideLocationService::class.java).create()

        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(app.getString(R.string.audioguide_in_progress), notification.extras.getString(Notification.EXTRA_TITLE))
        // The service subscribes off the main thread; then a fix at the square reaches it.
        waitFor { ShadowFusedLocationServices.callback != null }
        val fix = Location("gps").apply { latitude = 49.7501; longitude = 18.6300 }
        ShadowFusedLocationServices.callback!!.onLocationResult(LocationResult.create(listOf(fix)))
        waitFor { AudioGuidePreferences.newAudioPlace.value == square }
        assertEquals(1, koin.get<CurrentPlacesRepository>().getCurrentPlaceId(5))

        controller.destroy()
        waitFor { ShadowFusedLocationServices.callback == null }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
