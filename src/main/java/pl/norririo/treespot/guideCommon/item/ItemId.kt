package pl.norririo.treespot.guideCommon.item

import java.io.Serializable

/**
 * The id of a guide item (place, trip, event or article): the item table's id. A type of its own,
 * so an item id is never mixed up with a category or multimedia id.
 *
 * Serializable, so it can travel in a Bundle inside a CumulativeMapPolicy.
 */
data class ItemId(val rawValue: Int) : Serializable {

    /**
     * The same value as [rawValue].
     */
    val id: Int
        get() = rawValue
}
