/*
 * An item on a map, exposing the name it shows.
 */
package pl.norririo.framework.core_treespot_framework.model

interface MapItem {
    val itemName: String
}
