/*
 * Drives the database settings state. It asks the server for update times and reacts to database
 * download tasks. The download always takes precedence: while any database task runs, the state is
 * Loading(SERVICE) and update-time responses are dropped. When the last such task finishes, the
 * check runs again. Results go into one LiveData, which subclasses fold into their view state
 * through mapResultToViewState.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.database.UpdateTimeChecker
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

abstract class SettingsDatabaseLogicViewModel<VS>(
    initialState: VS,
    private val taskServiceObserver: TaskServiceObserver,
    private val updateTimeNetworking: UpdateTimeNetworking,
    private val databaseUpdateTime: DatabaseUpdateTime,
) : CoroutineViewModel() {

    protected val mutableResultData = MutableLiveData<Lce<SettingsDatabaseResult>>()

    protected val serviceLoading: Any = LoadingType.SERVICE

    val viewStateData: LiveData<VS> = MediatorLiveData<VS>().apply {
        // Starts from initialState and gives mapResultToViewState the previous state with each new
        // result.
        scanMap(initialState, mutableResultData) { lastState, result -> mapResultToViewState(lastState, result) }
    }

    /**
     * One service task per TreespotDatabase value; a task in this set counts as a database
     * download.
     */
    private val databaseTasks: Set<ServiceTask> = TreespotDatabase.values().map { it.serviceTask }.toSet()

    private var taskStateSubscription: Disposable? = null

    private var updateTimeJob: Job? = null

    protected abstract fun mapResultToViewState(lastState: VS, result: Lce<SettingsDatabaseResult>): VS

    override fun doStart() {
        taskStateSubscription = taskServiceObserver.stateEmitter.subscribe { state ->
            // States come on the task's thread; results are set on the main thread.
            launch { onTaskServiceState(state) }
        }
        // Picks the first state without waiting for an event: an already running download means
        // Loading, otherwise a fresh update-time check.
        if (isDatabaseDownloading()) mutableResultData.value = Lce.Loading(serviceLoading)
        else checkUpdateTime()
    }

    /**
     * Must be called on the main thread, since it sets the LiveData value directly.
     */
    fun checkUpdateTime() {
        // Cancelling the previous job means only the latest request can set a result.
        updateTimeJob?.cancel()
        mutableResultData.value = Lce.Loading(LoadingType.API)
        updateTimeJob = launch {
            val response = updateTimeNetworking.getUpdateTime()
            // A download that started meanwhile decides the state until it ends.
            if (isDatabaseDownloading()) return@launch
            mutableResultData.value = when (response) {
                is UpdateTimeResponse.Success -> {
                    // Any outdated database gives DbNotActual; an empty list gives DbUpToDate.
                    val outdated = UpdateTimeChecker().getDatabaseTypesToDownload(response.updateTimeModel, databaseUpdateTime)
                    Lce.Content(if (outdated.isEmpty()) SettingsDatabaseResult.DbUpToDate else SettingsDatabaseResult.DbNotActual)
                }
                is UpdateTimeResponse.Error -> Lce.Error(response.failure)
            }
        }
    }

    private fun onTaskServiceState(state: TaskServiceState) {
        when {
            state is TaskServiceState.STARTED && state.serviceTask in databaseTasks -> {
                // The download's own state replaces any pending update-time answer.
                updateTimeJob?.cancel()
                mutableResultData.value = Lce.Loading(serviceLoading)
            }
            // Waits until no database task is still running, so several downloads finishing in a
            // row trigger only one check.
            state is TaskServiceState.FINISHED && state.serviceTask in databaseTasks && !isDatabaseDownloading() ->
                checkUpdateTime()
        }
    }

    private fun isDatabaseDownloading(): Boolean = taskServiceObserver.runningTasks.any { it in databaseTasks }

    override fun onCleared() {
        // Stops receiving task states once the view model is gone.
        taskStateSubscription?.dispose()
        super.onCleared()
    }
}
