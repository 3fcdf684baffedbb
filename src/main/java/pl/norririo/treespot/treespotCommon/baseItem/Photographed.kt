/*
 * A contract for items that can give a thumbnail Photo for a requested image size.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

interface Photographed {
    fun getThumbPhoto(size: ImageSize): Photo
}
