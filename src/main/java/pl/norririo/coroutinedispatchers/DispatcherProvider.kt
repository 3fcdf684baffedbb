package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The dispatchers the app runs coroutines on, in one place.
 */
object DispatcherProvider {
    /**
     * Blocking work: database, files, network.
     */
    val IO: CoroutineDispatcher get() = Dispatchers.IO

    /**
     * CPU work such as sorting and filtering lists.
     */
    val default: CoroutineDispatcher get() = Dispatchers.Default

    /**
     * The Android main thread, for views and LiveData values.
     */
    val main: MainCoroutineDispatcher get() = Dispatchers.Main
}
