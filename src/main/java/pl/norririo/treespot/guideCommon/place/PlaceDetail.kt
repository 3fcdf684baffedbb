/*
 * Holds what a place's detail view needs: the Place itself plus its parent, description, related
 * trips, multimedia, categories and a favourites flag. Its name, position and thumbnail come from
 * the wrapped place, so it can stand wherever a Named, Positionable or Photographed value is
 * expected.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

/**
 * PlaceDetailBridgeRepository first builds it with empty lists and then fills them in through
 * copy.
 */
data class PlaceDetail(
    val place: Place,
    val parentId: ItemId,
    val description: HtmlDescription,
    val relatedTrips: List<Trip>,
    val multimedia: List<ItemMultimedia>,
    val categories: List<Category.Child>,
    val isInFavourites: Boolean,
) : Photographed, Named, Positionable {

    override val name: String
        get() = place.name

    override val position: LatLngAlt
        get() = place.position

    override fun getThumbPhoto(size: ImageSize): Photo =
        place.getThumbPhoto(size)
}
