/*
 * Declares a suspending read of all multimedia attached to one item.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.treespot.guideCommon.item.ItemId

interface ItemMultimediaRepository {

    suspend fun get(id: ItemId): List<ItemMultimedia>
}
