package pl.norririo.framework.core_treespot_framework.entities

import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * A photo of an item from the multimedia table: its server [id], and the author and title shown
 * with it, either of which may be missing.
 */
data class Multimedia(
    val id: Int,
    val author: String?,
    val title: String?
) {

    /**
     * The server address of this photo in [size]; empty for an id of 0 or less.
     */
    fun getUrl(size: ImageSize): String = UrlProvider.getItemPictureUrl(id, size)
}
