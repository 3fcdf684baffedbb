/*
 * Owns a CompositeDisposable and, from construction, listens to the database update gateway.
 * onDatabaseChange is called only for the database-switched action. onCleared clears every
 * collected subscription, including this one.
 */
package pl.norririo.framework.core_treespot_framework.view_model

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway

abstract class RxViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    init {
        compositeDisposable.add(UpdateFinishedGateway.databaseUpdateEmitter.subscribe{
            if (it == UpdateFinishedGateway.ACTION_DATABASE_SWITCHED) {
                onDatabaseChange()
            }
        })
    }

    open fun onDatabaseChange() {

    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
