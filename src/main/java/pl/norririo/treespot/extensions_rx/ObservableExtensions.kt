package pl.norririo.treespot.extensions_rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes with [onNext] only. An error is rethrown rather than handled, so RxJava passes it on
 * to its global error handler, which crashes the app unless one is installed.
 */
fun <T : Any> Observable<T>.subscribeOrThrow(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { error -> throw error })
