/*
 * Background task that fetches the attachments of every quest task stored locally. It reports
 * progress after each task and one error state for each task whose media could not be fetched,
 * without stopping the run.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTask

import java.io.IOException
import kotlinx.coroutines.runBlocking
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class DownloadQuestMultimediaTask(
    serviceTask: ServiceTask,
    private val repository: QuestPlayGameRepository,
    private val fileProvider: FileProvider,
    private val fileLoader: FileLoader.OnlineLoader,
) : BackgroundTask(serviceTask, isTracked = true, passBackgroundState = true, passErrorState = true) {

    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val state = TaskState(TreespotApplication.getString(R.string.downloading_quest_multimedia))
        val tasks = repository.getAllTasks(QuestTaskConverter())
        // Starts at 0 of n; with no tasks the loop never runs and progress stays at 0 of 0.
        receiver(state.withProgress(0, tasks.size))
        // runBlocking holds this thread until the loop ends; the return at the cancel check leaves
        // the whole loop, not just one task.
        runBlocking {
            tasks.forEachIndexed { index, task ->
                if (isCancelled) return@runBlocking
                // The error carries the task id as questTaskId and NO_STATUS, then the loop goes
                // on to the next task.
                if (!task.downloadMultimedia(fileProvider, fileLoader)) {
                    errorReceiver(
                        TaskServiceState.ERROR(RequestFailure(IOException("No media of quest task ${task.id.rawValue}")), TaskServiceState.ERROR.NO_STATUS)
                            .apply { customAttributes["questTaskId"] = task.id.rawValue }
                    )
                }
                // Counts tried tasks, e.g. 3 of 10 after the third, whether or not its download
                // succeeded.
                receiver(state.withProgress(index + 1, tasks.size))
            }
        }
    }

    companion object {
        val SERVICE_TASK = ServiceTask("download_quest_multimedia")
    }
}
