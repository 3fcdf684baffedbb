/*
 * Models a quest as a list item: name, HTML description, photo, position, distance, duration and
 * progress. It exposes these through the shared item interfaces that the view holder loaders work
 * with.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Distanced
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.baseItem.Timed

data class Quest(
    val id: QuestId,
    override val name: String,
    val description: HtmlDescription,
    val photoId: Int,
    override val position: LatLngAlt,
    override val distance: Meter,
    override val duration: Minute,
    val progress: QuestProgress,
) : IdentifiableEntity, Named, Photographed, Distanced, Timed, Positionable {

    /**
     * Only builds a URL from photoId and the requested size; nothing is fetched here.
     */
    override fun getThumbPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getItemPictureUrl(photoId, size))

    /**
     * Identity is the quest id alone, so two copies with different progress count as the same
     * entity. Anything that is not a Quest never matches.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? Quest)?.id == id
}
