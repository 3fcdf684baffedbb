/*
 * Pairs a Photo with its PhotoDescription so the two travel together.
 */
package pl.norririo.treespot.treespotCommon.gallery

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription

data class PhotoWithDescription(
    val photo: Photo,
    val description: PhotoDescription,
)
