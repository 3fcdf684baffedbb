/*
 * Starts a background fetch of the last location unless a successful cached location exists or an
 * earlier fetch is still active, so calls made while a fetch runs start no new one.
 */
package pl.norririo.treespot.treespotCommon.location

import com.github.coneys.coroutineLocation.provider.getLastLocation
import com.github.coneys.coroutineLocation.provider.lastCachedLocation
import com.github.coneys.coroutineLocation.state.LocationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core

object LocationCacheLoader {

    /**
     * With a SupervisorJob, a failed fetch does not cancel the scope, so later calls can launch
     * again.
     */
    private val scope = CoroutineScope(SupervisorJob() + DispatcherProvider.IO)

    private var loading: Job? = null

    fun loadIfNotCached() {
        if (lastCachedLocation is LocationState.Success || loading?.isActive == true) return
        val context = Core.appContext
        loading = scope.launch { getLastLocation(context) }
    }
}
