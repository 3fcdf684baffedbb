package pl.norririo.treespot.application_core

import com.google.android.gms.location.LocationRequest

/**
 * Location requests the app's screens ask for.
 */
object LocationRequests {

	/**
	 * For following the user along a route: the most accurate fix, every second.
	 */
	val fastLocationRequest: LocationRequest
		get() = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			.setInterval(1000)
			.setFastestInterval(500)
}
