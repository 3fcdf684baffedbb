/*
 * Returns the standard kotlinx.coroutines IO, Default and Main dispatchers, reading Dispatchers
 * anew on each property access.
 */
package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object DispatcherProvider {
    val IO: CoroutineDispatcher get() = Dispatchers.IO

    val default: CoroutineDispatcher get() = Dispatchers.Default

    val main: MainCoroutineDispatcher get() = Dispatchers.Main
}
