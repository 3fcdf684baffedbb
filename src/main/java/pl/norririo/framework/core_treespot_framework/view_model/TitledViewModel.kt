/*
 * Adds a title relay whose stream replays the latest title to new subscribers, with its connection
 * stored in compositeDisposable. onCleared completes the subject before the parent clears
 * subscriptions.
 */
package pl.norririo.framework.core_treespot_framework.view_model

import pl.norririo.framework.core.RxRelay.RxRelay

abstract class TitledViewModel : RxViewModel() {

    val titleProvider = RxRelay<String>(emitterDecorator = {
        it.replay(1).autoConnect(1) { disposable -> compositeDisposable.add(disposable) }
    })

    fun publishTitle(title: String) {
        titleProvider.pushToRelay(title)
    }

    override fun onCleared() {
        titleProvider.subject.onComplete()
        super.onCleared()
    }
}
