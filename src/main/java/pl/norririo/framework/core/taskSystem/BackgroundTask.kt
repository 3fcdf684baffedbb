package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import retrofit2.HttpException

/**
 * The work behind a [serviceTask], run by the background task service.
 *
 * The flags say what the service's [TaskServiceObserver] hears of it: a tracked task is announced
 * when it starts and ends ([isTracked]), the states it reports are passed on only with
 * [passBackgroundState], and its errors only with [passErrorState]. A task that is not
 * [cancelable] ignores [cancel].
 */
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
     * Asks a cancelable task to stop: its later states are no longer passed on, and doExecute may
     * check [isCancelled] to end early. Returns whether the task is now cancelled.
     */
    fun cancel(): Boolean {
        if (cancelable) isCancelled = true
        return isCancelled
    }

    /**
     * Does the work on the calling thread, reporting states through [receiver] and failures
     * through [errorReceiver]. It may also throw; that counts as a failure.
     */
    abstract fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    )

    /**
     * Runs [doExecute] and tells [observer] about it as the flags allow. Returns true when the task
     * neither reported nor threw an error.
     */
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
        return succeeded
    }
}
