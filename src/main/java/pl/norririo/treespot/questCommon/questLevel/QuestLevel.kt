/*
 * A user level with its points threshold and picture, usable as a named, photographed and
 * identifiable entity.
 */
package pl.norririo.treespot.questCommon.questLevel

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

/** A user level, reached with [points] points from the quests. */
data class QuestLevel(
    val id: Int,
    override val name: String,
    val points: Int,
    val photoId: Int,
) : IdentifiableEntity, Named, Photographed {

    /**
     * The thumbnail URL comes from photoId and the size through the same item picture URL as
     * quests.
     */
    override fun getThumbPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getItemPictureUrl(photoId, size))

    /**
     * Levels match by id alone, and other types never match.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? QuestLevel)?.id == id
}
