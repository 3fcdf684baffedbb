package pl.norririo.library.file_manager_library.utils

import java.io.File

object FileManagerUtil {

    fun getFileName(name: String, folder: File?): String =
        if (folder == null) name else File(folder, name).path
}
