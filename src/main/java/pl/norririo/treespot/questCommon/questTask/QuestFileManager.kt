/*
 * Derives quest file names from id, modification time and extension, and checks files against
 * them.
 */
package pl.norririo.treespot.questCommon.questTask

import java.io.File
import java.util.Date

interface QuestFileManager {

    /**
     * Id 7 with a date whose time is 1000 and ".mp3" gives "7_1000.mp3"; without a date it gives
     * "7.mp3".
     */
    fun createFileName(id: Int, fileExtension: String, dateModify: Date?): String =
        "$id${dateModify?.let { "_${it.time}" } ?: ""}$fileExtension"

    fun isFileUpToDate(dateModify: Date?, files: List<File>, id: Int, fileExtension: String): Boolean {
        val name = createFileName(id, fileExtension, dateModify)
        return files.any { it.name == name && it.length() > 0 }
    }
}
