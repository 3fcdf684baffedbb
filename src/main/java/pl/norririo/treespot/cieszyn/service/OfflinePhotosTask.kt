/*
 * Pre-downloads every item photo and image multimedia into Glide's cache at the default photo
 * size, one at a time. It reports progress after each photo and stops early when cancelled.
 */
package pl.norririo.treespot.cieszyn.service

import android.content.Context
import com.bumptech.glide.Glide
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.backgroundTask.downloadingPhotoTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class OfflinePhotosTask(serviceTask: ServiceTask, private val context: Context) :
    BackgroundTask(serviceTask, isTracked = true, passBackgroundState = true, passErrorState = true) {

    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val size = TreespotApplication.settings.defaultPhotoSize
        val ids = pictureIds()
        ids.forEachIndexed { done, id ->
            if (isCancelled) return
            receiver(downloadingPhotoTask.withProgress(done, ids.size))
            // get() blocks until this download ends, so progress counts finished photos; a failed
            // download throws from get() and ends the task.
            Glide.with(context).downloadOnly().load(UrlProvider.getItemPictureUrl(id, size)).submit().get()
        }
        receiver(downloadingPhotoTask.withProgress(ids.size, ids.size))
    }

    /**
     * UNION drops duplicate ids, so an id used both as an item photo and as image multimedia
     * downloads once. The cursor is read row by row by position and closed by use.
     */
    private fun pictureIds(): List<Int> =
        TreespotDatabaseManager.database.rawQuery(
            "SELECT photo_id FROM item WHERE photo_id > 0 UNION SELECT id FROM multimedia WHERE type = ?",
            arrayOf(MultimediaType.IMAGE.value.toString())
        ).use { cursor -> List(cursor.count) { cursor.moveToPosition(it); cursor.getInt(0) } }
}
