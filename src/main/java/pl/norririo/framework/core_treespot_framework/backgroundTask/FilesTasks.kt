/*
 * Shared task state used to label image download work with a localized name.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * The name is resolved once, when this top-level value is first initialized.
 */
val downloadingPhotoTask = TaskState(taskName = TreespotApplication.getString(R.string.download_images))
