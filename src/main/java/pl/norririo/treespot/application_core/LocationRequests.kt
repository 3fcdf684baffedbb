/*
 * Builds a new high-accuracy request on each access, asking for updates every second and accepting
 * them at most every 500 ms.
 */
package pl.norririo.treespot.application_core

import com.google.android.gms.location.LocationRequest

object LocationRequests {

	val fastLocationRequest: LocationRequest
		get() = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			.setInterval(1000)
			.setFastestInterval(500)
}
