package pl.norririo.treespot.guideCommon.item

import java.io.Serializable

/** The item table's id. */
data class ItemId(val rawValue: Int) : Serializable {

    val id: Int
        get() = rawValue
}
