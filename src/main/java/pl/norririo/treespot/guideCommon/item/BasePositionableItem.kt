/*
 * A named, positioned item with a photo, identified by ItemId and tied to one category id.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BasePositionableItem : Named, Positionable, Photographed, IdentifiableEntity {
    val id: ItemId
    val categoryId: Int
}
