package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.attributes.Primitives
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

private const val PARENT_ID_KEY = "parent_id"

/**
 * Stores the id of the item's parent (the place a place lies in) in the item being read.
 */
fun PrimitivesModifier.putParentId(parentId: ItemId) {
    putInt(PARENT_ID_KEY, parentId.rawValue)
}

/**
 * The parent id put by [putParentId]; null when none was put.
 */
fun Primitives.getParentId(): ItemId? =
    getInt(PARENT_ID_KEY)?.let(::ItemId)
