/*
 * Background task that downloads the database through the given manager. Each run builds a fresh
 * Retrofit client from the manager's base URL and hands it to the manager together with the state
 * receiver, so the manager does the download and reports progress itself.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit

/**
 * Tracked and not cancelable, and its background and error states are passed on.
 */
class DownloadDatabaseTask(serviceTask: ServiceTask, val databaseManager: AbstractDatabaseManager) :
    BackgroundTask(serviceTask,
        isTracked = true,
        cancelable = false,
        passBackgroundState = true,
        passErrorState = true) {

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // The Retrofit client is rebuilt on every execution from the manager's current baseUrl.
        val retrofit = createDefaultRetrofit(databaseManager.baseUrl)
        databaseManager.updateFromApi(receiver, retrofit)
    }

}
