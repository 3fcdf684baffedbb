/*
 * Defines a shared task state, not yet finished, labelled with the localized text for downloading
 * the GPX file.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

val gpxTask =
    TaskState(TreespotApplication.getString(R.string.downloading_gpx_file), isFinished = false)
