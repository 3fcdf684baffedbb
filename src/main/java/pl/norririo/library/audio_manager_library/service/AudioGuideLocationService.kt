/*
 * Keeps a foreground service running that reports the user's location and turns each fix into a
 * possible audio place for the active trip. Creating the service posts an ongoing minimum-priority
 * notification and then subscribes to location updates, requesting one every second. Each
 * successful fix is wrapped as a LatLngAlt and passed to AudioGuideLocationChecker together with
 * the trip id that AudioGuidePreferences held at creation. A non-null result is posted to
 * AudioGuidePreferences.newAudioPlace. Every coroutine is a child of one Job, and cancelling that
 * Job in onDestroy ends the observation and disposes the location subscription.
 */
package pl.norririo.library.audio_manager_library.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleService
import com.google.android.gms.location.LocationRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

class AudioGuideLocationService : LifecycleService(), PermissionManagerProvider, CoroutineScope {

    /**
     * Parent of every coroutine launched here. Cancelling it in onDestroy ends the suspended
     * observeLocation, and that cancellation also disposes the location subscription.
     */
    private val job = Job()

    /**
     * Main is only the default. Both launches in prepareLocationObserver override it with IO.
     */
    override val coroutineContext = job + Dispatchers.Main

    override val activityContext: Context = this

    /**
     * Null because a service has no FragmentActivity to build one from. The location permission is
     * requested in startService before the service starts.
     */
    override val permissionManager: PermissionManager? = null

    private val audioTripRepository: AudioTripRepository by inject()

    private val visitedPlacesRepository: VisitedPlacesRepository by inject()

    private val currentPlacesRepository: CurrentPlacesRepository by inject()

    /**
     * The checker is built on the first successful fix, so it captures AudioGuidePreferences.mode
     * as it stands at that moment. Changing mode later does not affect a checker that already
     * exists.
     */
    internal val audioGuideLocationChecker by lazy {
        AudioGuideLocationChecker(
            AudioGuidePreferences.mode,
            audioTripRepository,
            visitedPlacesRepository,
            currentPlacesRepository
        )
    }

    internal val locationProvider by lazy {
        LocationProvider(this)
    }

    private val compositeDisposable = CompositeDisposable()


    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id, so an empty id is passed.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("audioguide_service", "Audioprzewodnik")
            } else {
                ""
            }

        val notification = NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.drawable.audioguide_service_icon)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentTitle(getString(R.string.audioguide_in_progress))
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()

        // This call makes the service a foreground service, as required after
        // ContextCompat.startForegroundService. 4823 is the id of the notification.
        startForeground(4823, notification)

        // The trip id is read once at creation. Changing activeTripId later does not redirect a
        // running service.
        prepareLocationObserver(AudioGuidePreferences.activeTripId)
    }



    private fun createNotificationChannel(channelId: String, channelName: String): String{
        // The lowest importance a foreground notification may have matches PRIORITY_MIN set on the
        // builder for older versions.
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
        return channelId
    }

    private fun prepareLocationObserver(tripId: Int){
        // observeLocation suspends for as long as the service lives, so it is launched here rather
        // than awaited in onCreate.
        launch(Dispatchers.IO) {
            observeLocation {
                if(it is LocationState.Success){
                    // Each fix gets its own coroutine so that database work in checkLocation does
                    // not block the subscriber callback. Checks for consecutive fixes may
                    // therefore overlap and finish out of order.
                    launch(Dispatchers.IO) {
                        // Current position of the user as a LatLngAlt
                        val location = object : LatLngAlt {
                            override val latitude = it.location.latitude
                            override val longitude = it.location.longitude
                            override val altitude = it.location.altitude
                        }
                        val place = audioGuideLocationChecker.checkLocation(tripId, location)
                        if(place != null){
                            // postValue is used because this runs on an IO thread. If several
                            // places are posted before the main thread runs, observers see only
                            // the last one.
                            AudioGuidePreferences.newAudioPlace.postValue(place)
                        }
                    }
                }
            }
        }
    }

    internal suspend fun observeLocation(locationListener : ((LocationState) -> Unit)){
        coroutineScope {
            // Nothing ever completes this deferred. Awaiting it keeps the scope open until it is
            // cancelled.
            val deferred = CompletableDeferred<Unit>()
            try {
                val disposable = locationProvider
                    .observeUserLocationWithGrantedPermission(LocationRequest.create()
                        .setInterval(1000))
                    .subscribe(
                        { locationListener(it) },
                        { it.printStackTrace() }
                    )

                // Inside coroutineScope this Job belongs to the scope, so cancelling the service's
                // job completes it and disposes the subscription.
                coroutineContext[Job]?.invokeOnCompletion { disposable.dispose() }
                // Suspends until the scope is cancelled
                deferred.await()
            } catch (e: Throwable) {
                // Cancellation and errors end the observation quietly
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        compositeDisposable.clear()
    }

    companion object {
        /**
         * Every value emitted by locationPermission stores the mode and then starts the service.
         * The mode is stored first so that the lazily built checker can read it. The caller owns
         * the returned Disposable.
         */
        fun startService(fragmentActivity: FragmentActivity, audioGuideMode: AudioguideMode): Disposable {
            return PermissionManager(fragmentActivity)
                .locationPermission
                .subscribe({
                    AudioGuidePreferences.mode = audioGuideMode
                    ContextCompat.startForegroundService(
                        fragmentActivity,
                        Intent(fragmentActivity, AudioGuideLocationService::class.java)
                    )
                }, {
                    throw it
                })
        }

        /**
         * Stopping the service runs onDestroy, which cancels the job and with it the location
         * observation.
         */
        fun stopService(context: Context) {
            context.stopService(Intent(context, AudioGuideLocationService::class.java))
        }
    }
}
