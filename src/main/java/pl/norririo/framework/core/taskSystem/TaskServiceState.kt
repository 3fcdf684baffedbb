package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class TaskServiceState {

    data class STARTED(val serviceTask: ServiceTask) : TaskServiceState()

    data class PROGRESS(val serviceTask: ServiceTask, val taskState: TaskState) : TaskServiceState()

    /** [succeeded] unless the task reported or threw an error. */
    data class FINISHED(val serviceTask: ServiceTask, val succeeded: Boolean) : TaskServiceState()

    class ERROR(val failure: RequestFailure, val code: Int) : TaskServiceState() {

        val customAttributes: MutableMap<String, Any> = HashMap()

        /** Set by BackgroundTask.execute when it passes the error on. */
        var serviceTask: ServiceTask? = null
            internal set

        override fun toString(): String = "ERROR($failure, $code, $customAttributes, $serviceTask)"

        companion object {
            const val NO_STATUS = -1
        }
    }
}
