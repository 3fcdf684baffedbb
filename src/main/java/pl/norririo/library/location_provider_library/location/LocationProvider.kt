package pl.norririo.library.location_provider_library.location

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

class LocationProvider(private val context: Context) : CustomLocationProvider {

    private val permissionManager: PermissionManager? =
        if (context is PermissionManagerProvider) context.permissionManager
        else (context as? FragmentActivity)?.let { PermissionManager(it) }

    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }

    override fun getLastUserLocation(): Observable<LocationState> =
        askForPermission().flatMap { granted -> if (granted) lastLocation() else denied() }

    override fun observeUserLocation(request: LocationRequest): Observable<LocationState> =
        askForPermission().flatMap { granted -> if (granted) locationUpdates(request) else denied() }

    fun observeUserLocationWithGrantedPermission(request: LocationRequest): Observable<LocationState> =
        Observable.defer {
            if (PermissionManager.hasLocationPermission(context)) locationUpdates(request) else denied()
        }

    private fun askForPermission(): Observable<Boolean> =
        permissionManager?.locationPermission?.defaultIfEmpty(false)
            ?: Observable.fromCallable { PermissionManager.hasLocationPermission(context) }

    private fun denied(): Observable<LocationState> = Observable.just(LocationState.PermissionDenied)

    private fun lastLocation(): Observable<LocationState> =
        Observable.create { emitter ->
            try {
                client.lastLocation
                    .addOnSuccessListener { location ->
                        emitter.onNext(if (location != null) LocationState.Success(location) else LocationState.Unavailable)
                        emitter.onComplete()
                    }
                    .addOnFailureListener { error ->
                        emitter.onNext(LocationState.Error(error))
                        emitter.onComplete()
                    }
            } catch (e: SecurityException) {
                emitter.onNext(LocationState.PermissionDenied)
                emitter.onComplete()
            }
        }

    private fun locationUpdates(request: LocationRequest): Observable<LocationState> =
        Observable.create { emitter ->
            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    result.locations.forEach { emitter.onNext(LocationState.Success(it)) }
                }
            }
            try {
                // Updates come on the main thread whatever thread subscribed.
                client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                    .addOnFailureListener { error -> emitter.onNext(LocationState.Error(error)) }
                emitter.setCancellable { client.removeLocationUpdates(callback) }
            } catch (e: SecurityException) {
                emitter.onNext(LocationState.PermissionDenied)
                emitter.onComplete()
            }
        }
}
