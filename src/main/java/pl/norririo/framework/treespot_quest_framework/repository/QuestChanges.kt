/*
 * Broadcasts that quest play data has changed. Repositories call notifyChanged after their writes,
 * and observers get a LiveData that also fires when the database is switched. Each LiveData makes
 * its own Rx subscription when it becomes active and disposes of it when it becomes inactive.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway

internal object QuestChanges {

    /**
     * Serialized so that notifyChanged may be called from several threads.
     */
    private val saved = PublishSubject.create<Unit>().toSerialized()

    fun notifyChanged() = saved.onNext(Unit)

    fun asLiveData(): LiveData<Unit> = object : LiveData<Unit>() {
        private var subscription: Disposable? = null

        override fun onActive() {
            val switched = UpdateFinishedGateway.getDatabaseUpdateEmitter()
                .filter { it == UpdateFinishedGateway.ACTION_DATABASE_SWITCHED }
                .map { }
            // postValue is used because the Rx emissions may arrive off the main thread.
            subscription = Observable.merge(saved, switched).subscribe { postValue(Unit) }
        }

        override fun onInactive() {
            subscription?.dispose()
            subscription = null
        }
    }
}
