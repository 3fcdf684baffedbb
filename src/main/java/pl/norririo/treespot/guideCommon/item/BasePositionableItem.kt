package pl.norririo.treespot.guideCommon.item

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

/**
 * A guide item shown in lists and on the map: it has a name to search by, a position to sort by
 * distance, a thumbnail and a main category.
 */
interface BasePositionableItem : Named, Positionable, Photographed, IdentifiableEntity {
    val id: ItemId
    val categoryId: Int
}
