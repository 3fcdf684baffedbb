package pl.norririo.treespot.appGuide.viewModelStore

import androidx.fragment.app.FragmentActivity

/** On back from one of [destinationIds], clears the stored view models of the screen shown. */
abstract class StoreCleaner(private val activity: FragmentActivity, private val destinationIds: Set<Int>) {

    fun onBackClicked(fragmentId: Int?) {
        if (fragmentId !in destinationIds) return
        val screen = activity.supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment as? StoredScreen ?: return
        ScreenViewModelStores.of(activity).clear(screen.storeKey)
    }
}
