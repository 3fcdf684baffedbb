package pl.norririo.framework.core_treespot_framework.collectionSort

import java.io.Serializable

/** A way to sort a list on screen, shown to the user under [name] (which also tells the options apart). */
data class CollectionSortOption(
    val name: String,
    val isOrderReversed: Boolean = false
) : Serializable
