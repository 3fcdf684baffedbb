package pl.norririo.treespot.guideCommon.item

import java.io.Serializable

/** The id of a guide item (place, trip, event or article): the item table's id. */
data class ItemId(val rawValue: Int) : Serializable {

    /**
     * The same value as [rawValue].
     */
    val id: Int
        get() = rawValue
}
