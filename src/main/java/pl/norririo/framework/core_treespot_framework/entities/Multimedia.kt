/*
 * A multimedia record whose picture address UrlProvider builds from its id and the requested image
 * size.
 */
package pl.norririo.framework.core_treespot_framework.entities

import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class Multimedia(
    val id: Int,
    val author: String?,
    val title: String?
) {

    /** Empty for an id of 0 or less. */
    fun getUrl(size: ImageSize): String = UrlProvider.getItemPictureUrl(id, size)
}
