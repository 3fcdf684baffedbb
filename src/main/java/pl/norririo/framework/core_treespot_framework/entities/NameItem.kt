/*
 * Implemented by items that expose a name string.
 */
package pl.norririo.framework.core_treespot_framework.entities

interface NameItem {
    val name: String
}
