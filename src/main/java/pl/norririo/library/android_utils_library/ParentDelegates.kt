package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads the fragment's activity as [T], e.g. a port the activity implements. The activity is read
 * on every access, so it is only valid while the fragment is attached; an activity that is not a
 * [T] throws ClassCastException.
 */
class ParentActivityDelegate<T> : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.requireActivity() as T
}

/**
 * Reads the fragment's parent fragment as [T]. Throws IllegalStateException for a fragment that
 * is not a child fragment, and ClassCastException when the parent is not a [T].
 */
class ParentFragmentDelegate<T> : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.requireParentFragment() as T
}
