package pl.norririo.library.mvvm.architecture.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import pl.norririo.coroutinedispatchers.DispatcherProvider
import kotlin.coroutines.CoroutineContext

abstract class BaseCoroutineViewModel : ViewModel(), CoroutineScope, LifecycleOwner {

    private val job = SupervisorJob()

    // A failing child does not cancel its siblings or the scope.
    override val coroutineContext: CoroutineContext = job + DispatcherProvider.main

    private val lifecycleRegistry = LifecycleRegistry(this).apply {
        currentState = Lifecycle.State.RESUMED
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCleared() {
        // Destroying removes every observer that was added with this owner.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        job.cancel()
        super.onCleared()
    }
}
