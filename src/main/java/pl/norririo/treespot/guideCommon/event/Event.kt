/*
 * A dated event item with a position. Only another Event with the same id counts as equal, and the
 * thumbnail address is built from pictureId, so an id of 0 or less gives an empty address.
 */
package pl.norririo.treespot.guideCommon.event

import java.util.Date
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId

data class Event(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    val startDate: Date,
    val endDate: Date,
) : BasePositionableItem {

    override fun equalsById(other: IdentifiableEntity): Boolean =
        (other as? Event)?.id == id

    override fun getThumbPhoto(size: ImageSize): Photo =
        Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))
}
