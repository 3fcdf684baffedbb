package pl.norririo.framework.core_treespot_framework.model

/**
 * An item shown on the map; its cloud shows [itemName].
 */
interface MapItem {
    val itemName: String
}
