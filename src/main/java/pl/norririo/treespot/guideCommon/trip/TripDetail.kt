/*
 * Combines a Trip with its loaded details: an HTML description, map trace segments, photos,
 * places, multimedia and a favourite flag. The photo and place counts are set when the object is
 * built. Name, position, word table and thumbnail are forwarded to the wrapped trip, so the detail
 * can serve as a named, positioned or photographed item.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

data class TripDetail(
    val trip: Trip,
    val description: HtmlDescription,
    val trace: List<MapSegment>,
    val photos: List<PhotoWithDescription>,
    val places: List<Place>,
    val multimedia: List<ItemMultimedia>,
    val isInFavourites: Boolean,
) : Photographed, Named, Positionable {
    /**
     * This initializer runs in the constructor, so copy() with a new list recomputes the count.
     */
    val photosCount = photos.size
    val placesCount = places.size

    override fun getThumbPhoto(size: ImageSize): Photo =
        trip.getThumbPhoto(size)

    override val wordsTable: List<String>
        get() = trip.wordsTable

    override val hasPosition: Boolean
        get() = trip.hasPosition

    override val name: String
        get() = trip.name

    override val position: LatLngAlt
        get() = trip.position

}
