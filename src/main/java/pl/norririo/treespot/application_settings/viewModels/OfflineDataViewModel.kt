/*
 * Backs one offline-data switch. It holds whether its `OfflineDataType` is synchronized as a
 * `LiveData<Boolean>` and posts one-off effects wrapped in `LifecycledObject`. `doStart` loads the
 * stored flag. `onSynchronizationChanged` writes the flag, refuses to turn it on without an
 * allowed download connection, then republishes the stored value, so the view's switch follows
 * what was actually saved. Subclasses change only the effect posted on enabling.
 */
package pl.norririo.treespot.application_settings.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel
import pl.norririo.treespot.application_core.network.DownloadConnection

abstract class OfflineDataViewModel(
    private val offlineDataType: OfflineDataType,
    private val synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    private val downloadConnection: DownloadConnection,
) : CoroutineViewModel() {

    private val mutableViewStateData = MutableLiveData<Boolean>()
    val viewStateData: LiveData<Boolean> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<OfflineDataViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<OfflineDataViewEffect>> = mutableViewEffectData

    override fun doStart() {
        mutableViewStateData.value = synchronizationPreferences.isSynchronized(offlineDataType)
    }

    fun onSynchronizationChanged(synchronize: Boolean) {
        // Turning synchronization off is never blocked. Turning it on without an allowed
        // connection posts `NoInternetError` and leaves the preference untouched.
        if (synchronize && !downloadConnection.isDownloadAllowed()) {
            mutableViewEffectData.postEvent(OfflineDataViewEffect.NoInternetError)
        } else {
            synchronizationPreferences.setSynchronized(offlineDataType, synchronize)
            // An enable effect is posted only when switching on. Switching off posts no effect.
            if (synchronize) mutableViewEffectData.postEvent(enabledEffect())
        }
        // Publishes the stored value rather than echoing `synchronize`, so a refused enable
        // republishes the unchanged flag and the switch resets.
        mutableViewStateData.value = synchronizationPreferences.isSynchronized(offlineDataType)
    }

    /**
     * By default the effect carries the provider's service tasks for this data type.
     */
    protected open fun enabledEffect(): OfflineDataViewEffect =
        OfflineDataViewEffect.Synchronize(serviceTaskProvider.getServiceTasksForType(offlineDataType))
}
