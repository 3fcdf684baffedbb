package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable

/**
 * A [BiRxRelay] whose output has the input's type. By default values come out as pushed; an
 * [emitterDecorator] can change how they are emitted (for example replay them or move threads).
 */
open class RxRelay<T : Any>(
    emitterDecorator: (Observable<T>) -> Observable<T> = { it }
) : BiRxRelay<T, T>(emitterDecorator = emitterDecorator)
