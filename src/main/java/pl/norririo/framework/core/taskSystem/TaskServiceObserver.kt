package pl.norririo.framework.core.taskSystem

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections

class TaskServiceObserver {

    private val stateSubject = PublishSubject.create<TaskServiceState>().toSerialized()

    private val running: MutableSet<ServiceTask> = Collections.synchronizedSet(LinkedHashSet())

    /** Every state from now on, on the thread that reported it. */
    val stateEmitter: Observable<TaskServiceState> = stateSubject.hide()

    /** Tracked tasks that have started and not yet finished, in start order. */
    val runningTasks: List<ServiceTask>
        get() = synchronized(running) { running.toList() }

    fun onNewState(state: TaskServiceState) {
        when (state) {
            is TaskServiceState.STARTED -> running += state.serviceTask
            is TaskServiceState.FINISHED -> running -= state.serviceTask
            else -> Unit
        }
        stateSubject.onNext(state)
    }
}
