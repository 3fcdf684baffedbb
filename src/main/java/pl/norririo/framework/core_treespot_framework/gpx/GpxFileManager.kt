/*
 * Lists the gpx files directly inside a directory, sorted by name, and picks the one named after a
 * trip id.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import java.io.File
import java.io.FileNotFoundException

class GpxFileManager {

    /**
     * A missing or unreadable directory gives an empty list, since listFiles then returns null.
     */
    fun getGpxFiles(directory: File): List<File> =
        directory.listFiles()
            ?.filter { it.isFile && it.extension.equals(GPX_EXTENSION, ignoreCase = true) }
            ?.sortedBy { it.name }
            ?: emptyList()

    fun getGpxFile(tripId: Int, files: List<File>): File =
        files.firstOrNull { it.nameWithoutExtension == tripId.toString() && it.extension.equals(GPX_EXTENSION, ignoreCase = true) }
            ?: throw FileNotFoundException("No GPX file for the trip $tripId")

    private companion object {
        const val GPX_EXTENSION = "gpx"
    }
}
