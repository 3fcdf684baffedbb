/*
 * A tracked background task that unpacks the bundled gpx.zip asset through GpxHelper. It reports
 * gpxTask before the work and its finished state after it.
 */
package pl.norririo.treespot.cieszyn.service

import android.content.Context
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.router.gpx.GpxHelper
import pl.norririo.framework.guide.backgroundTasks.taskStates.gpxTask

class LoadGpxFilesTask(serviceTask: ServiceTask, private val context: Context) :
    BackgroundTask(serviceTask, isTracked = true, passBackgroundState = true) {

    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        receiver(gpxTask)
        // If unzipping throws, the finished state is never sent.
        GpxHelper.unzipGpxAssets(context, GPX_ASSET)
        receiver(gpxTask.finished())
    }

    companion object {
        const val GPX_ASSET = "gpx.zip"
    }
}
