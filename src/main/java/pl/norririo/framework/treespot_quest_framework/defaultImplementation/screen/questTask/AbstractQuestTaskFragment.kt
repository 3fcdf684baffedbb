/*
 * Shows a quest task's image or audio player inside a fragment. A task may arrive before or after
 * the view exists: showTask stores it and renders at once if there is a view, and onViewCreated
 * renders any stored task. Rendering first hides both widgets, then shows either an image loaded
 * with Glide or a play button that drives a single MediaPlayer. The media comes from a stored
 * quest file when one is found, else from a remote URL. The player is released when a new task
 * arrives and when the view is destroyed.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.questTask.QuestFileManager
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskType

abstract class AbstractQuestTaskFragment : Fragment() {

    /**
     * A subclass layout must still contain quest_task_image and quest_task_play, because render
     * looks both up by id.
     */
    protected open val layoutId: Int = R.layout.quest_framework_task

    /**
     * Kept across view recreation so that onViewCreated can draw it again.
     */
    private var task: QuestTask? = null
    /**
     * Null until the first tap on play, and again after each release.
     */
    private var player: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        task?.let { render(view, it) }
    }

    override fun onDestroyView() {
        releasePlayer()
        super.onDestroyView()
    }

    fun showTask(task: QuestTask) {
        this.task = task
        // Releasing before rendering stops the previous task's audio.
        releasePlayer()
        view?.let { render(it, task) }
    }

    private fun render(view: View, task: QuestTask) {
        val image = view.findViewById<ImageView>(R.id.quest_task_image)
        val play = view.findViewById<Button>(R.id.quest_task_play)
        // Both widgets are hidden first, so a task without multimedia shows neither.
        image.hideView()
        play.hideView()
        val type = task.type as? QuestTaskType.MultimediaTaskType ?: return
        if (!task.requireMultimedia()) return
        val source = mediaSource(task, type)
        // Every multimedia type other than Audio is loaded as an image.
        if (type == QuestTaskType.Audio) {
            play.showView()
            play.setText(R.string.quest_task_play)
            play.setOnClickListener { togglePlayback(play, source) }
        } else {
            image.showView()
            Glide.with(this).load(source).into(image)
        }
    }

    private fun togglePlayback(button: Button, source: String) {
        val current = player
        when {
            // The first tap creates the player. Playback starts only when the asynchronous
            // preparation finishes, but the button shows pause at once.
            current == null -> player = MediaPlayer().apply {
                setDataSource(source)
                setOnPreparedListener { it.start() }
                // When playback ends the label goes back to play, so the next tap takes the start
                // branch.
                setOnCompletionListener { button.setText(R.string.quest_task_play) }
                prepareAsync()
                button.setText(R.string.quest_task_pause)
            }
            current.isPlaying -> {
                current.pause()
                button.setText(R.string.quest_task_play)
            }
            else -> {
                current.start()
                button.setText(R.string.quest_task_pause)
            }
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    private fun mediaSource(task: QuestTask, type: QuestTaskType.MultimediaTaskType): String {
        // The file name is built from the task id, the type's extension and the modification date,
        // through an empty anonymous QuestFileManager.
        val name = object : QuestFileManager {}.createFileName(task.id.rawValue, type.fileExtension, task.dateModify)
        // Any exception from the provider or the lookup gives null, which falls back to the URL.
        val stored = runCatching { TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).get(name) }.getOrNull()
        // Audio falls back to the game audio URL; the other types fall back to the task media URL.
        return stored?.absolutePath ?: when (type) {
            QuestTaskType.Audio -> UrlProvider.getQuestGameAudioUrl(task.id.rawValue)
            else -> UrlProvider.getQuestTaskMediaUrl(task.id.rawValue)
        }
    }
}
