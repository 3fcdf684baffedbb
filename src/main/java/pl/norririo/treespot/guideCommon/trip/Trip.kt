/*
 * Holds one trip's summary as a positionable item, with its length, its duration in each direction
 * and its difficulty. Photos are not stored: each call wraps a URL from UrlProvider, built from
 * the private picture id for the thumbnail and from the category id for the category icon.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

data class Trip(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    val distance: Meter,
    val duration: Minute,
    val reversedDuration: Minute,
    val difficulty: TripDifficulty,
) : BasePositionableItem {
    /**
     * A non-Trip makes the safe cast yield null, so the result is false whatever its id.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean =
        (other as? Trip)?.id == id

    override fun getThumbPhoto(size: ImageSize): Photo =
        Photo.Url(
            UrlProvider.getItemPictureUrl(
                pictureId,
                size
            )
        )

    fun getCategoryPhoto(size: ImageSize): Photo =
        Photo.Url(
            UrlProvider.getCategoryIconUrl(
                categoryId,
                size
            )
        )

}
