package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * One-off actions an offline data view asks the settings screen for.
 */
sealed class OfflineDataViewEffect {

    /**
     * Run [tasks] (each with its order) in the background.
     */
    data class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : OfflineDataViewEffect()

    /**
     * Tell the user there is no connection.
     */
    object NoInternetError : OfflineDataViewEffect()

    /**
     * Open the screen that picks the map area to keep.
     */
    object MapCreator : OfflineDataViewEffect()
}
