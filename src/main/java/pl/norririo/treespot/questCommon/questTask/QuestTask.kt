/*
 * Represents one task of a quest game and keeps its media file in local storage in step with the
 * task. downloadMultimedia first lists the provider's directory and fetches the media URL only
 * when the stored copy is not judged current. It saves the response under a name built from the
 * task id, the modification date and the type's extension, then deletes other files with the same
 * id prefix. Tasks that need no multimedia skip all of this and always count as valid.
 */
package pl.norririo.treespot.questCommon.questTask

import java.io.File
import java.util.Date

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.questGame.QuestGameId

data class QuestTask(
    override val id: QuestTaskId,
    val questGameId: QuestGameId,
    val text: String,
    val sequence: Int,
    val type: QuestTaskType,
    val attachment: String,
    val data: String,
    val score: Int,
    val required: Boolean,
    val dateModify: Date?,
) : BaseQuestTask {

    /**
     * Text tasks need media only when their attachment is non-empty; every other type answers from
     * its own requireMultimedia flag.
     */
    fun requireMultimedia(): Boolean = if (type is QuestTaskType.Text) attachment.isNotEmpty() else type.requireMultimedia

    fun isMultimediaType() = type is QuestTaskType.MultimediaTaskType

    fun isValid(fileProvider: FileProvider) = if (isMultimediaType() && requireMultimedia()) {
        fileProvider.exists(getTaskMediaFile())
    } else {
        true
    }

    private fun getTaskMediaFile(): String {
        var postfix = ""
        (type as? QuestTaskType.MultimediaTaskType)?.let { type ->
            dateModify?.time?.let { dateModify -> postfix = "_$dateModify" }
            // For example, id 42 with modification time 1700 gives "42_1700" followed by the
            // extension; with no date the underscore part is left out, and non-multimedia types
            // give an empty name.
            return "${id.rawValue}${postfix}${type.fileExtension}"
        } ?: return ""
    }

    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader.OnlineLoader): Boolean {
        val questFileManager = object : QuestFileManager {}
        // The directory is listed once, before any download, so a file saved below is not in this
        // list; a missing directory gives an empty list.
        val files: List<File> = File(fileProvider.getPath()).listFiles()?.toList() ?: emptyList()
        if (isMultimediaType() && requireMultimedia()) {
            val fileExtension = (type as QuestTaskType.MultimediaTaskType).fileExtension
            val url = prepareMediaUrl(this)
            if (!questFileManager.isFileUpToDate(dateModify, files, id.rawValue, fileExtension)) {
                // A null response saves nothing, and the result then depends only on the isValid
                // check at the end.
                fileLoader.load(url)?.let { response ->
                    fileProvider.save(
                        questFileManager.createFileName(
                            id.rawValue,
                            fileExtension,
                            dateModify
                        ), response
                    )
                }
            }
        }
        // Pruning runs after saving, so the newly written file, whose name matches createFileName,
        // is the one that is kept.
        removeOldFileVersion(fileProvider)
        return isValid(fileProvider)
    }

    // Deletes stored files of this task other than the current media version.
    private fun removeOldFileVersion(fileProvider: FileProvider) {
        if (isMultimediaType() && requireMultimedia()) {
            val questFileManager = object : QuestFileManager {}
            val fileExtension = (type as QuestTaskType.MultimediaTaskType).fileExtension
            val fileName = questFileManager.createFileName(
                id.rawValue,
                fileExtension,
                dateModify
            )
            File(fileProvider.getPath()).listFiles()?.toList()
                ?.filter { it.name.split('_', '.')[0] == id.rawValue.toString() }
                ?.forEach {
                    if (fileName != it.name) {
                        it.delete()
                    }
                }
        }
    }

    private fun prepareMediaUrl(task: QuestTask) = when (task.type) {
        QuestTaskType.Audio -> UrlProvider.getQuestGameAudioUrl(task.id.rawValue)
        else -> UrlProvider.getQuestTaskMediaUrl(task.id.rawValue)
    }

    /**
     * Matches only another QuestTask with an equal id; any other entity type gives false.
     */
    override fun equalsById(other: IdentifiableEntity) = (other as? QuestTask)?.id == id

}
