package pl.norririo.library.location_provider_library.location

import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable

/**
 * Gives the user's location as [LocationState] streams.
 */
interface CustomLocationProvider {

    /**
     * Emits the last known location once and completes.
     */
    fun getLastUserLocation(): Observable<LocationState>

    /**
     * Emits each location update made under [request] until disposed.
     */
    fun observeUserLocation(request: LocationRequest): Observable<LocationState>
}
