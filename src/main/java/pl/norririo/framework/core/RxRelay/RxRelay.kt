/*
 * A same-type BiRxRelay whose default decorator passes values through unchanged.
 */
package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable

open class RxRelay<T : Any>(
    emitterDecorator: (Observable<T>) -> Observable<T> = { it }
) : BiRxRelay<T, T>(emitterDecorator = emitterDecorator)
