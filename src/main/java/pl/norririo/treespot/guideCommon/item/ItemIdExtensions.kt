/*
 * Stores an ItemId in a Bundle as a raw Int. Reading a Bundle without it throws
 * IllegalStateException.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Bundle

private const val ITEM_ID_KEY = "guideCommon.item.itemId"

fun Bundle.putItemId(itemId: ItemId): Bundle {
    putInt(ITEM_ID_KEY, itemId.rawValue)
    return this
}

fun Bundle.getItemId(): ItemId {
    check(containsKey(ITEM_ID_KEY)) { "The arguments have no item id" }
    return ItemId(getInt(ITEM_ID_KEY))
}
