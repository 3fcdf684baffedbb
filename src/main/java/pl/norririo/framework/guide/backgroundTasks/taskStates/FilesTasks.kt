/*
 * Defines a shared task state, not yet finished, labelled with the localized text for downloading
 * the audio file.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

val downloadingAudioTask =
    TaskState(TreespotApplication.getString(R.string.downloads_the_audio_file), isFinished = false)
