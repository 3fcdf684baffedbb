package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import pl.norririo.framework.core.taskSystem.ServiceTask

sealed class OfflineDataViewEffect {

    /** Each task is paired with its order. */
    data class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : OfflineDataViewEffect()

    object NoInternetError : OfflineDataViewEffect()

    /** Open the screen that picks the map area to keep. */
    object MapCreator : OfflineDataViewEffect()
}
