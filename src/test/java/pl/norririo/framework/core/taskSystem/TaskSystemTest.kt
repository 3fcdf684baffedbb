/*
 * Checks three things: how service tasks are stored in a Bundle, how TaskState clamps progress and
 * works out its percentage, and how BackgroundTask.execute sends a task's states and errors to a
 * TaskServiceObserver, depending on its tracked, passStates, passErrors and cancelable flags.
 */
package pl.norririo.framework.core.taskSystem

import android.os.Bundle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core.extensions.*
import pl.norririo.library.mvvm.architecture.error.RequestFailure

@RunWith(RobolectricTestRunner::class)
class TaskSystemTest {

    private val database = ServiceTask("DATABASE")
    private val gpx = ServiceTask("GPX")
    private val map = ServiceTask("MAP")

    @Test
    fun bundleCarriesEachTaskOnceInOrderAndProgressIsClamped() {
        // A key that is not a task is added, so reading tasks back must skip it; map is put twice
        // yet comes back once.
        val bundle = Bundle().apply { putString("other", "extra") }
        bundle.putServiceTask(gpx, 120)
        bundle.putServiceTask(map)
        bundle.putServiceTask(database, 10)
        bundle.putServiceTask(map, 200)
        assertEquals(listOf(database, gpx, map), bundle.getServiceTasks())
        assertTrue(bundle.taskExists("GPX"))
        assertFalse(bundle.taskExists("other"))

        val state = TaskState("download")
        val half = state.withProgress(3, 6)
        assertEquals(TaskState("download", isIndeterminate = false, progress = 3, maxProgress = 6), half)
        // 3 of 6 gives 3 * 100 / 6 = 50 percent.
        assertEquals(50, half.percent)
        // A negative progress is raised to 0, and 9 over a maximum of 6 is lowered to 6, which
        // counts as finished.
        assertEquals(0, state.withProgress(-2, 6).progress)
        val done = state.withProgress(9, 6)
        assertTrue(done.isFinished && done.progress == 6)
        // With a maximum of 0, progress 0 is already finished.
        assertTrue(state.withProgress(0, 0).isFinished)
        assertEquals(0, state.percent)
    }

    @Test
    fun executeReportsOnlyWhatTheFlagsPassAndCancelStopsStatesOfCancelableTasksOnly() {
        val observer = TaskServiceObserver()
        val states = observer.stateEmitter.test()
        var runningDuringWork = emptyList<ServiceTask>()
        fun error() = TaskServiceState.ERROR(RequestFailure(IllegalStateException()), 500)
        val quiet = task(database, tracked = false, passStates = false, passErrors = false) { receiver, errorReceiver ->
            receiver(TaskState("quiet"))
            errorReceiver(error())
        }
        val loud = task(gpx, tracked = true, passStates = true, passErrors = true) { receiver, errorReceiver ->
            runningDuringWork = observer.runningTasks
            receiver(TaskState("loud"))
            errorReceiver(error().apply { customAttributes["questIdToSynchronize"] = 7 })
        }

        // Untracked and passing nothing, the quiet task's state and error never reach the
        // observer; execute returns false for a task that was not cancelled.
        assertFalse(quiet.execute(observer))
        assertEquals(0, states.valueCount())
        assertFalse(loud.execute(observer))
        assertEquals(listOf(gpx), runningDuringWork)
        assertTrue(observer.runningTasks.isEmpty())
        val values = states.values()
        // The loud task emits STARTED, then its PROGRESS, then the ERROR with this task set on it
        // and its custom attributes kept, and finally FINISHED with succeeded false.
        assertEquals(TaskServiceState.STARTED(gpx), values[0])
        assertEquals(TaskServiceState.PROGRESS(gpx, TaskState("loud")), values[1])
        val error = values[2] as TaskServiceState.ERROR
        assertEquals(gpx, error.serviceTask)
        assertEquals(7, error.customAttributes["questIdToSynchronize"])
        assertEquals(TaskServiceState.FINISHED(gpx, succeeded = false), values[3])

        val cancelled = task(database, tracked = false, passStates = true, passErrors = true) { receiver, _ ->
            receiver(TaskState("after cancel"))
        }
        // Cancelled beforehand, the task's execute returns true and none of its states reach the
        // observer.
        assertTrue(cancelled.cancel())
        assertTrue(cancelled.execute(observer))
        val notCancelable = task(map, tracked = false, passStates = true, passErrors = true, cancelable = false) { receiver, _ ->
            receiver(TaskState("kept"))
        }
        // A task that cannot be cancelled refuses cancel and still passes its state.
        assertFalse(notCancelable.cancel())
        notCancelable.execute(observer)
        assertEquals(TaskServiceState.PROGRESS(map, TaskState("kept")), states.values().last())
        // 4 states from the loud task plus the kept one.
        assertEquals(5, states.valueCount())
    }

    /**
     * The constructor takes the flags in the order tracked, cancelable, passStates, passErrors,
     * which differs from this helper's order.
     */
    private fun task(
        serviceTask: ServiceTask, tracked: Boolean, passStates: Boolean, passErrors: Boolean, cancelable: Boolean = true,
        work: (receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) -> Unit
    ) = object : BackgroundTask(serviceTask, tracked, cancelable, passStates, passErrors) {
        override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) =
            work(receiver, errorReceiver)
    }
}
