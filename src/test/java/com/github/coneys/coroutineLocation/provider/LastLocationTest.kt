package com.github.coneys.coroutineLocation.provider

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.github.coneys.coroutineLocation.state.LocationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LastLocationTest {

    private fun location(provider: String, time: Long) = Location(provider).apply {
        latitude = 49.75
        longitude = 18.63
        this.time = time
    }

    @Test
    fun readsTheNewestKnownLocationOnlyWithPermissionAndCachesTheOutcome() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        manager.simulateLocation(location(LocationManager.NETWORK_PROVIDER, time = 2_000))
        manager.simulateLocation(location(LocationManager.GPS_PROVIDER, time = 1_000))

        assertSame(LocationState.PermissionDenied, getLastLocation(app))
        assertSame(LocationState.PermissionDenied, getLastCachedLocation())

        // Coarse access is enough; the fresher fix wins over the later-reported one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val state = getLastLocation(app) as LocationState.Success
        assertEquals(LocationManager.NETWORK_PROVIDER, state.location.provider)
        assertSame(state, lastCachedLocation)

        // Location switched off: the old fixes are not given.
        manager.setLocationEnabled(false)
        assertSame(LocationState.Unavailable, getLastLocation(app))
    }
}
