/*
 * Supplies the picked sort option, or null if none, plus titles for its button.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import io.reactivex.Observable

import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption

interface SortView {
    fun gatherSortOption(): CollectionSortOption?
    val buttonTitleEmitter: Observable<String>
}
