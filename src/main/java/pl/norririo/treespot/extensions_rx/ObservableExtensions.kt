/*
 * Subscribes with onNext and rethrows any error from the error callback.
 */
package pl.norririo.treespot.extensions_rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

fun <T : Any> Observable<T>.subscribeOrThrow(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { error -> throw error })
