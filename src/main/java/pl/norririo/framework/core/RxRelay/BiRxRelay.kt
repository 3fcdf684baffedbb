package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Takes values of type [I] through [pushToRelay] and gives them out as [O] through [observable].
 * The relay keeps the last pushed value, so a subscriber arriving later still gets it.
 *
 * Give exactly one of the two ways the input becomes the output:
 * - [emitterDecorator] is applied for each subscriber on its own (cold), so every subscriber runs
 *   the chain itself;
 * - [valueConsumer] is run once for all subscribers: started by the first one, its results are
 *   shared and the last one is replayed to later subscribers. Use it when each pushed value starts
 *   work (a request) that must not repeat per subscriber.
 */
open class BiRxRelay<I : Any, O : Any>(
    emitterDecorator: ((Observable<I>) -> Observable<O>)? = null,
    valueConsumer: ((Subject<I>) -> Observable<O>)? = null
) {

    val subject: Subject<I> = BehaviorSubject.create<I>().toSerialized()

    val observable: Observable<O>

    init {
        require((emitterDecorator == null) != (valueConsumer == null)) {
            "BiRxRelay needs exactly one of emitterDecorator and valueConsumer"
        }
        observable = if (emitterDecorator != null) {
            emitterDecorator(subject.hide())
        } else {
            valueConsumer!!(subject).replay(1).autoConnect()
        }
    }

    fun pushToRelay(value: I) {
        subject.onNext(value)
    }
}
