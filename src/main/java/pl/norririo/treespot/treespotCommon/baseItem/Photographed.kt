package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/**
 * An item with a thumbnail photo.
 */
interface Photographed {
    fun getThumbPhoto(size: ImageSize): Photo
}
