/*
 * A CoroutineScope bound to a LifecycleOwner: coroutines run on DispatcherProvider.main and are
 * all cancelled when the owner reaches ON_DESTROY.
 */
package pl.norririo.treespot.appGuide.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import pl.norririo.coroutinedispatchers.DispatcherProvider
import kotlin.coroutines.CoroutineContext

abstract class BaseWidgetModel(lifecycleOwner: LifecycleOwner) : CoroutineScope {

    private val job = SupervisorJob()

    // A failing coroutine does not cancel the widget's other ones.
    override val coroutineContext: CoroutineContext = job + DispatcherProvider.main

    init {
        // The observer is added in the constructor, so subclasses can launch at once; after
        // cancel, new launches in this scope are cancelled immediately.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) cancel()
        })
    }
}
