package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.treespot.guideCommon.item.ItemId

interface ItemMultimediaRepository {

    /**
     * Every multimedia file of item [id].
     */
    suspend fun get(id: ItemId): List<ItemMultimedia>
}
