package pl.norririo.framework.core_treespot_framework.entities

/**
 * An item that can be found by its name.
 */
interface NameItem {
    val name: String
}
