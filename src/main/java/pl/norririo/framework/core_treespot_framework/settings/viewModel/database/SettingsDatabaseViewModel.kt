/*
 * Drives the database-settings screen: results from the base view model's mutableResultData are
 * reduced into SettingsViewState and also decide what the update button does. The click handler is
 * only set after a DbNotActual result, and clicking then posts a Synchronize view effect carrying
 * the tasks from getAllServiceTasks. Loading, up-to-date and error results clear it, so clicks
 * then do nothing.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent

class SettingsDatabaseViewModel(
    taskServiceObserver: TaskServiceObserver,
    updateTimeNetworking: UpdateTimeNetworking,
    databaseUpdateTime: DatabaseUpdateTime,
    private val serviceTaskProvider: ServiceTaskProvider,
) : SettingsDatabaseLogicViewModel<SettingsViewState>(
    SettingsViewState(),
    taskServiceObserver, updateTimeNetworking, databaseUpdateTime
) {

    /**
     * Null whenever an update should not be offered; replaced on each result by
     * mapResultToClickLambda.
     */
    private var onUpdateDatabaseClicked: (() -> Unit)? = null

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<SettingsDatabaseViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<SettingsDatabaseViewEffect>> = mutableViewEffectData

    init {
        // Keeps the click handler in step with each result emitted on mutableResultData.
        mutableResultData.observeSkipNull(this, ::mapResultToClickLambda)
    }

    fun onUpdateDatabaseClicked() {
        onUpdateDatabaseClicked?.invoke()
    }

    private fun mapResultToClickLambda(result: Lce<SettingsDatabaseResult>) {
        when (result) {
            is Lce.Loading -> {
                onUpdateDatabaseClicked = null
            }
            is Lce.Content -> {
                when (result.content) {
                    SettingsDatabaseResult.DbUpToDate -> onUpdateDatabaseClicked = null
                    SettingsDatabaseResult.DbNotActual -> {
                        // The task list is read at click time, not when the result arrives.
                        onUpdateDatabaseClicked = {
                            mutableViewEffectData.postEvent(
                                SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.getAllServiceTasks())
                            )
                        }
                    }
                }
            }
            is Lce.Error -> onUpdateDatabaseClicked = null
        }
    }

    override fun mapResultToViewState(
        lastState: SettingsViewState,
        result: Lce<SettingsDatabaseResult>
    ) = when (result) {
        is Lce.Loading -> {
            // A loading state equal to serviceLoading is shown as SERVICE loading; any other
            // loading state counts as API loading.
            if (result.loadingState == serviceLoading) {
                lastState.copy(loadingType = LoadingType.SERVICE)
            } else lastState.copy(loadingType = LoadingType.API)
        }
        is Lce.Content -> {
            when (result.content) {
                is SettingsDatabaseResult.DbUpToDate -> lastState.copy(
                    isDatabaseActual = true,
                    loadingType = LoadingType.NONE,
                    showError = false
                )
                SettingsDatabaseResult.DbNotActual -> lastState.copy(
                    isDatabaseActual = false, loadingType = LoadingType.NONE, showError = false
                )
            }
        }
        is Lce.Error -> {
            // Both error branches mark the database as not up to date and show an error. Only the
            // message differs, with a no-internet text when the failure reports no connection.
            if (result.failure.noInternetConnection) {
                lastState.copy(
                    isDatabaseActual = false,
                    loadingType = LoadingType.NONE,
                    showError = true,
                    errorMessage = TreespotApplication.stringProvider(R.string.no_internet_connection)
                )
            } else lastState.copy(
                isDatabaseActual = false,
                loadingType = LoadingType.NONE,
                showError = true,
                errorMessage = TreespotApplication.stringProvider(R.string.error_occurred)
            )
        }
    }


}
