/*
 * Gives code without its own Android lifecycle a LifecycleOwner that is already STARTED once
 * constructed. Calling onDestroy moves it to DESTROYED, which lifecycle-aware observers bound to
 * it react to.
 */
package pl.norririo.framework.core_treespot_framework.view_model

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class ViewModelLifecycle : LifecycleOwner {
    private val lifeRegistry = LifecycleRegistry(this)

    init {
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun getLifecycle() = lifeRegistry

    fun onDestroy() {
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
