package pl.norririo.treespot.guideCommon.place

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.Primitives

/** Articles are shown as places too. */
data class Place(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    val cityName: String,
    val attributes: Primitives? = null,
) : BasePositionableItem {

    /** Only the id is compared, so a place read again with other fields is the same list row. */
    override fun equalsById(other: IdentifiableEntity): Boolean =
        (other as? Place)?.id == id

    override fun getThumbPhoto(size: ImageSize): Photo =
        Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))

    fun getCategoryPhoto(size: ImageSize): Photo =
        Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))
}
