/*
 * Base for a task run synchronously by execute, which wraps doExecute and reports to a
 * TaskServiceObserver: STARTED and FINISHED when tracked, PROGRESS only with passBackgroundState
 * and while not cancelled, ERROR only with passErrorState. Errors come from doExecute's callback
 * or from a thrown Exception, which becomes an ERROR carrying the HttpException status or
 * NO_STATUS.
 */
package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.HttpException

abstract class BackgroundTask(
    val serviceTask: ServiceTask,
    val isTracked: Boolean = false,
    val cancelable: Boolean = true,
    val passBackgroundState: Boolean = false,
    val passErrorState: Boolean = false
) {

    @Volatile
    var isCancelled: Boolean = false
        private set

    /**
     * Returns whether the task is now cancelled, so a non-cancelable task always answers false.
     */
    fun cancel(): Boolean {
        if (cancelable) isCancelled = true
        return isCancelled
    }

    abstract fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    )

    fun execute(observer: TaskServiceObserver): Boolean {
        if (isTracked) observer.onNewState(TaskServiceState.STARTED(serviceTask))
        var succeeded = true
        val onError = { error: TaskServiceState.ERROR ->
            succeeded = false
            error.serviceTask = serviceTask
            if (passErrorState) observer.onNewState(error)
        }
        try {
            doExecute(
                { state -> if (passBackgroundState && !isCancelled) observer.onNewState(TaskServiceState.PROGRESS(serviceTask, state)) },
                onError
            )
        } catch (exception: Exception) {
            val code = (exception as? HttpException)?.code() ?: TaskServiceState.ERROR.NO_STATUS
            onError(TaskServiceState.ERROR(RequestFailure(exception), code))
        } finally {
            if (isTracked) observer.onNewState(TaskServiceState.FINISHED(serviceTask, succeeded))
        }
        // False once any error was reported or caught; FINISHED carries the same value.
        return succeeded
    }
}
