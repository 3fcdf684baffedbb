/*
 * Delegate for a fragment property whose value lives as long as the fragment's view. The first
 * read builds the value with initializer and caches it, and ON_DESTROY of that view's lifecycle
 * drops it, so the next read after a new view is created builds a fresh value.
 */
package pl.norririo.framework.core.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T> lazyFragment(initializer: () -> T): ReadOnlyProperty<Fragment, T> = ViewLifecycleLazy(initializer)

private class ViewLifecycleLazy<T>(private val initializer: () -> T) : ReadOnlyProperty<Fragment, T> {

    private var holder: Holder<T>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        holder?.let { return it.value }
        val viewLifecycle = thisRef.viewLifecycleOwner.lifecycle
        val value = initializer()
        // A view already destroyed would never send ON_DESTROY again, so nothing is kept for it.
        if (viewLifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            holder = Holder(value)
            viewLifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) holder = null
            })
        }
        return value
    }

    // A wrapper, so a null T is still cached.
    private class Holder<T>(val value: T)
}
