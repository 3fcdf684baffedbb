package pl.norririo.treespot.treespotCommon.gallery

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription

/**
 * One gallery photo with its caption.
 */
data class PhotoWithDescription(
    val photo: Photo,
    val description: PhotoDescription,
)
