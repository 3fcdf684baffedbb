/*
 * Holds the reactive streams that a filter screen shares with its view model: processing flags,
 * picked sort options, filter options, dialog dismissal and a name filter relay. It also keeps the
 * list of sort options on offer. The picked-sort subscription is added to compositeDisposable, so
 * onCleared ends it.
 */
package pl.norririo.framework.core_treespot_framework.view_model

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

open class BaseFilterViewModel : TitledViewModel() {

    val processingState: Subject<Boolean> = PublishSubject.create()
    val processingStateEmitter = processingState.subscribeOn(Schedulers.computation())

    val pickedCollectionSortSubject: Subject<List<CollectionSortOption>> =
        PublishSubject.create()

    open val pickedCollectionSortEmitter: Observable<List<CollectionSortOption>> =
        pickedCollectionSortSubject.distinctUntilChanged().replay(1).autoConnect(1) {
            compositeDisposable.add(it)
        }

    val filterSubject: Subject<List<FilterOption>> = PublishSubject.create()
    val dismissedDialogSubject: Subject<Boolean> = BehaviorSubject.create()

    var possibleCollectionSort: List<CollectionSortOption> = ArrayList()

    fun putPossibleSortOptions(options: List<CollectionSortOption>) {
        this.possibleCollectionSort = options
    }

    val nameFilterRelay = BiRxRelay<CharSequence, String>(
        emitterDecorator = {
            it.map { t ->
                t.toString()
            }
                .observeOn(Schedulers.computation())
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
        })
}
