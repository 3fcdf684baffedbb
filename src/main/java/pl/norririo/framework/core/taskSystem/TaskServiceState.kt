package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * What the background task service reports to a [TaskServiceObserver] about its tasks.
 */
sealed class TaskServiceState {

    /**
     * A tracked task began.
     */
    data class STARTED(val serviceTask: ServiceTask) : TaskServiceState()

    /**
     * A task passed on a new state of its work.
     */
    data class PROGRESS(val serviceTask: ServiceTask, val taskState: TaskState) : TaskServiceState()

    /**
     * A tracked task ended, [succeeded] unless it reported or threw an error.
     */
    data class FINISHED(val serviceTask: ServiceTask, val succeeded: Boolean) : TaskServiceState()

    class ERROR(val failure: RequestFailure, val code: Int) : TaskServiceState() {

        val customAttributes: MutableMap<String, Any> = HashMap()

        /**
         * The task that failed; set when the error is passed on by BackgroundTask.execute.
         */
        var serviceTask: ServiceTask? = null
            internal set

        override fun toString(): String = "ERROR($failure, $code, $customAttributes, $serviceTask)"

        companion object {
            const val NO_STATUS = -1
        }
    }
}
