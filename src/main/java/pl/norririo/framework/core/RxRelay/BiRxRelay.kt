/*
 * Values pushed through pushToRelay go into a serialized BehaviorSubject, and observable is built
 * from it by exactly one of two functions: emitterDecorator gets the subject hidden behind a plain
 * Observable, valueConsumer gets the subject itself.
 */
package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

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
            // Shared: it subscribes upstream with the first subscriber and replays the last output
            // to later ones.
            valueConsumer!!(subject).replay(1).autoConnect()
        }
    }

    fun pushToRelay(value: I) {
        subject.onNext(value)
    }
}
