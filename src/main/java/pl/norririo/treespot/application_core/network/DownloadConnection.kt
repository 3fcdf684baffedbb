/*
 * Decides whether downloading may start now, based on the active network and the wifi-only
 * synchronization setting.
 */
package pl.norririo.treespot.application_core.network

import android.content.Context
import android.net.ConnectivityManager
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

class DownloadConnection(context: Context, private val synchronizationPreferences: SynchronizationPreferences) {

	private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

	@Suppress("DEPRECATION")
	fun isDownloadAllowed(): Boolean {
		val network = connectivityManager.activeNetworkInfo ?: return false
		if (!network.isConnected) return false
		// For example, on mobile data with wifi-only turned on this returns false. With the
		// setting off, any connected network is allowed.
		return !synchronizationPreferences.synchronizeOverWifiOnly() || network.type == ConnectivityManager.TYPE_WIFI
	}
}
