package pl.norririo.library.file_manager_library.utils

import java.io.File

object FileManagerUtil {

    /**
     * The path of file [name] relative to a storage root: the name itself, or the name inside
     * [folder] when one is given.
     */
    fun getFileName(name: String, folder: File?): String =
        if (folder == null) name else File(folder, name).path
}
