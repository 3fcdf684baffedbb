/*
 * Checks on an IO coroutine whether the server holds newer database versions than those recorded
 * locally, and hands the service tasks for those databases to a listener. checkDatabase does
 * nothing until setInitialized has been called. The result goes out through onNewTasksResponse
 * from inside the launched coroutine.
 */
package pl.norririo.framework.core_treespot_framework.splash

import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.database.UpdateTimeChecker
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

class SplashViewModel(
    private val updateTimeNetworking: UpdateTimeNetworking,
    private val databaseUpdateTime: DatabaseUpdateTime,
    private val serviceTaskProvider: ServiceTaskProvider
) :
    CoroutineViewModel() {

    //region Callbacks

    var onNewTasksResponse: ((newTasks: List<Pair<ServiceTask, Int>>) -> Unit)? = null

    //endregion


    private var wasInitialized = false


    //region Public methods

    override fun doStart() {

    }

    /**
     * Needs to be called for checkDatabase() method to work
     */
    fun setInitialized() {
        wasInitialized = true
    }

    /**
     * Each call after initialization launches a new check, so repeated calls can run overlapping
     * network requests.
     */
    fun checkDatabase() {
        if (wasInitialized) {
            checkUpdateTime()
        }
    }

    //endregion

    //region Update time

    private fun checkUpdateTime() {
        launch(DispatcherProvider.IO) {
            val updateTimeResponse = updateTimeNetworking.getUpdateTime()
            // Any non-success response is dropped silently and the callback is not invoked.
            if (updateTimeResponse is UpdateTimeResponse.Success) {
                //Get types of databases that have newer version on the server
                val newVersionDatabases = UpdateTimeChecker().getDatabaseTypesToDownload(updateTimeResponse.updateTimeModel, databaseUpdateTime)

                // When no database is newer, the callback is skipped entirely, so the listener
                // never receives an empty list.
                if (newVersionDatabases.isNotEmpty()) {
                    val newTasks = mutableListOf<Pair<ServiceTask, Int>>()
                    newVersionDatabases.forEach {
                        // Each database adds its own task/Int pairs, appended in the order the
                        // checker returned the databases.
                        newTasks += serviceTaskProvider.getServiceTasksForDatabase(it)
                    }

                    // This runs on the IO dispatcher, so a listener that touches UI must switch
                    // threads itself. A null callback discards the tasks.
                    onNewTasksResponse?.invoke(newTasks)
                }
            }
        }
    }

    //endregion
}
