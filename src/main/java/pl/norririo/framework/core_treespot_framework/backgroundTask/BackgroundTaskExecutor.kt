/*
 * Runs the service tasks named in each bundle on one daemon thread, in arrival order, building
 * each task's work with createTask and running it against the shared observer. A task that is
 * already queued or running is dropped from a newer bundle. One bundle failing leaves the scope
 * able to run later ones.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import pl.norririo.framework.core.extensions.getServiceTasks
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import java.util.Collections
import java.util.concurrent.Executors

class BackgroundTaskExecutor(
    private val taskServiceObserver: TaskServiceObserver,
    private val createTask: (serviceTask: ServiceTask, arguments: Bundle) -> BackgroundTask?
) {

    private val dispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "BackgroundTaskExecutor").apply { isDaemon = true }
    }.asCoroutineDispatcher()

    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /** Queued or running tasks: a task runs once however many bundles ask for it meanwhile. */
    private val pendingTasks: MutableSet<ServiceTask> = Collections.synchronizedSet(HashSet())

    fun execute(bundle: Bundle): Job {
        // add returns false for a pending task, so this filter also claims the new tasks at once.
        // For example, a second bundle naming A while A is still running gets only its other
        // tasks.
        val serviceTasks = bundle.getServiceTasks().filter { pendingTasks.add(it) }
        val arguments = Bundle(bundle)
        return scope.launch {
            serviceTasks.forEach { serviceTask ->
                try {
                    run(serviceTask, arguments)
                } finally {
                    // The task is freed even when it throws, so a later bundle can queue it again.
                    pendingTasks.remove(serviceTask)
                }
            }
        }
    }

    private fun run(serviceTask: ServiceTask, arguments: Bundle) {
        // A creation error and a null result are only logged; the bundle goes on to its next task.
        val backgroundTask = try {
            createTask(serviceTask, arguments)
        } catch (exception: Exception) {
            Log.e(TAG, "Cannot create the work of ${serviceTask.key}", exception)
            return
        }
        if (backgroundTask == null) {
            Log.w(TAG, "No background task is defined for ${serviceTask.key}")
            return
        }
        backgroundTask.execute(taskServiceObserver)
    }

    private companion object {
        const val TAG = "BackgroundTaskExecutor"
    }
}
