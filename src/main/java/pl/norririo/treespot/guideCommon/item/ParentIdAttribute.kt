/*
 * Stores and reads an item's parent id as the Int attribute parent_id; a missing value reads as
 * null.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.treespotCommon.attributes.Primitives
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

private const val PARENT_ID_KEY = "parent_id"

/** The parent: the place a place lies in. */
fun PrimitivesModifier.putParentId(parentId: ItemId) {
    putInt(PARENT_ID_KEY, parentId.rawValue)
}

fun Primitives.getParentId(): ItemId? =
    getInt(PARENT_ID_KEY)?.let(::ItemId)
