/*
 * Stores a list of sort options in a bundle as a serializable ArrayList under one fixed key, and
 * reads it back.
 */
package pl.norririo.framework.core_treespot_framework.extensions

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption

private const val SORT_OPTIONS_KEY = "pl.norririo.framework.core_treespot_framework.SORT_OPTIONS"

fun Bundle.putSortOptions(options: List<CollectionSortOption>): Bundle =
    apply { putSerializable(SORT_OPTIONS_KEY, ArrayList(options)) }

fun Bundle.getSortOptions(): List<CollectionSortOption> {
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    val options = getSerializable(SORT_OPTIONS_KEY) as? ArrayList<CollectionSortOption>
    return options?.toList() ?: emptyList()
}
