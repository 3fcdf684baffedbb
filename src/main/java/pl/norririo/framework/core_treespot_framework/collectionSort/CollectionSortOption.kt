/*
 * A serializable sort choice: an option name and whether the order is reversed.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import java.io.Serializable

data class CollectionSortOption(
    val name: String,
    val isOrderReversed: Boolean = false
) : Serializable
