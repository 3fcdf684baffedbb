/*
 * Keeps named ViewModelStores in an activity-scoped view model, so a screen's view models can
 * outlive its fragment. A StoredScreen fragment gets an owner for its storeKey. A store ends on
 * clear(key) or when the activity's view model is cleared.
 */
package pl.norririo.treespot.appGuide.viewModelStore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Activity-wide; each store is kept until a [StoreCleaner] clears it. */
class ScreenViewModelStores : ViewModel() {

    private val stores = HashMap<String, ViewModelStore>()

    /**
     * The store is created lazily on first access through the owner, and the same store is
     * returned for that key until it is cleared.
     */
    fun owner(key: String) = ViewModelStoreOwner { stores.getOrPut(key) { ViewModelStore() } }

    fun clear(key: String) {
        // Removing before clearing means the next owner call for this key starts a fresh, empty
        // store; an unknown key does nothing.
        stores.remove(key)?.clear()
    }

    override fun onCleared() = stores.values.forEach { it.clear() }

    companion object {
        fun of(activity: FragmentActivity) = ViewModelProvider(activity).get(ScreenViewModelStores::class.java)
    }
}

interface StoredScreen {
    val storeKey: String
}

/**
 * This uses requireActivity, so it only works while the fragment is attached to an activity.
 */
fun <T> T.storedViewModelOwner() where T : Fragment, T : StoredScreen =
    ScreenViewModelStores.of(requireActivity()).owner(storeKey)
