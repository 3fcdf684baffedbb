/*
 * Gives each file type an internal provider whose relative path is the type's name in lowercase,
 * such as quest or map. TreespotApplication.application must already be set.
 */
package pl.norririo.framework.core_treespot_framework.file

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.FileProvider
import java.io.File

object TreespotFileSettings : FileSettings {

    override fun getFileProvider(fileType: FileType): FileProvider =
        FileProvider.Internal(TreespotApplication.application, File(fileType.name.lowercase()))
}
