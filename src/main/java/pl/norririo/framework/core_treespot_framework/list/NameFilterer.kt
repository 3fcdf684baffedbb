/*
 * Keeps a collection filter in step with the name filter emitted by the view model. Each emission
 * adds or removes one tagged filter, re-runs the filtering and hands the resulting list to a
 * callback.
 */
package pl.norririo.framework.core_treespot_framework.list

import io.reactivex.disposables.Disposable
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.core_treespot_framework.filterAndSort.SearchComparator
import pl.norririo.framework.core_treespot_framework.view_model.BaseFilterViewModel
import pl.norririo.treespot.extensions_rx.subscribeOrThrow

class NameFilterer<T: NameItem>(
    private val viewModel: BaseFilterViewModel,
    internal val collectionFilterer: Filterer.OnCollection<T>
) {
    /**
     * The caller owns the returned Disposable and must dispose it to stop listening. By default
     * the predicate matches the typed text against each item's name with SearchComparator.
     */
    fun prepareNameCollectionFiltering(filterTag: String, onFinished: (List<T>) ->Unit, namePredicate: (nameFilter: String, item: NameItem) -> Boolean = {name, item -> SearchComparator.compare(name, item.name)}): Disposable =
        viewModel.nameFilterRelay.observable
            .map { nameFilter ->
                when {
                    // An empty name drops only this tag's filter, and any other filters on the
                    // collection stay in place.
                    nameFilter.isEmpty() -> collectionFilterer.removeFilter(filterTag)
                    else -> collectionFilterer.addFilter(filterTag) { item -> namePredicate(nameFilter, item) }
                }
                // Filtering runs again on every emission, so clearing the name also yields a fresh
                // list.
                collectionFilterer.filter()
            }.subscribeOrThrow(onFinished)
}
