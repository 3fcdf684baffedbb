package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable

/** A [BiRxRelay] whose output has the input's type. */
open class RxRelay<T : Any>(
    emitterDecorator: (Observable<T>) -> Observable<T> = { it }
) : BiRxRelay<T, T>(emitterDecorator = emitterDecorator)
