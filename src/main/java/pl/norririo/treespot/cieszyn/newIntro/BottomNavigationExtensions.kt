/*
 * Gives each bottom-navigation tab its own NavHostFragment, so each tab keeps its own back stack.
 * Each host is found by tag or created in the container, and only the host of the selected item
 * stays attached. Choosing a tab other than the first detaches the first tab and records a
 * back-stack entry named after the first tab's tag, so Back reverses that switch. Two LiveData
 * values publish the current controller and host, and a back-stack listener moves the selection to
 * the first tab once that entry is gone. The deep-link pass runs after the listeners are set, so a
 * change of selectedItemId goes through the selection listener.
 */
package pl.norririo.treespot.cieszyn.newIntro

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Each menu item id must equal the root id of its graph, because items are looked up by graph id.
 * A true result from itemSelectListener leaves the tab unchanged. Returns the current controller
 * and the current host fragment.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphs: List<GraphDestination>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    itemSelectListener: (MenuItem) -> Boolean
): Pair<LiveData<NavController>, LiveData<NavHostFragment>> {

    val graphIdToTag = HashMap<Int, String>()
    val selectedNavController = MutableLiveData<NavController>()
    val selectedFragment = MutableLiveData<NavHostFragment>()
    // Stays 0 when navGraphs is empty; getValue below then throws NoSuchElementException.
    var firstGraphId = 0

    navGraphs.forEachIndexed { index, destination ->
        val tag = "bottomNavigation#$index"
        val navHostFragment = obtainNavHostFragment(fragmentManager, tag, destination.graphResource, containerId)
        // Stored back on the destination for the reselect listener and the deep-link pass.
        destination.graphId = navHostFragment.navController.graph.id
        if (index == 0) firstGraphId = destination.graphId
        graphIdToTag[destination.graphId] = tag
        if (selectedItemId == destination.graphId) {
            selectedNavController.value = navHostFragment.navController
            selectedFragment.value = navHostFragment
            // commitNow finishes the attach before the next graph is handled.
            fragmentManager.beginTransaction()
                .attach(navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commitNow()
        } else {
            // Detach removes the view but keeps the fragment, and its navigation stack, in the
            // manager.
            fragmentManager.beginTransaction().detach(navHostFragment).commitNow()
        }
    }

    val firstFragmentTag = graphIdToTag.getValue(firstGraphId)
    // Null when the current item matches no graph.
    var selectedItemTag = graphIdToTag[selectedItemId]
    var isOnFirstFragment = selectedItemTag == firstFragmentTag

    setOnNavigationItemSelectedListener listener@{ item ->
        if (itemSelectListener(item) || fragmentManager.isStateSaved) return@listener false
        val newlySelectedItemTag = graphIdToTag[item.itemId] ?: return@listener false
        if (selectedItemTag == newlySelectedItemTag) return@listener false
        // Back to the home tab alone; the newly selected tab then goes on top of it.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        // Choosing the first tab needs no transaction, because the pop above has already
        // reattached it.
        if (firstFragmentTag != newlySelectedItemTag) {
            // Example with tabs A (first), B and C: on B the entry attaches B and detaches A;
            // choosing C pops that entry (B detached, A back), then a new entry attaches C and
            // detaches A.
            fragmentManager.beginTransaction()
                .attach(fragment)
                .setPrimaryNavigationFragment(fragment)
                .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                .addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedItemTag = newlySelectedItemTag
        isOnFirstFragment = selectedItemTag == firstFragmentTag
        selectedNavController.value = fragment.navController
        selectedFragment.value = fragment
        // True marks the item as selected in the view.
        true
    }

    // Reselecting a tab pops its controller back to the graph's start screen.
    setOnNavigationItemReselectedListener { item ->
        val fragment = fragmentManager.findFragmentByTag(graphIdToTag[item.itemId] ?: return@setOnNavigationItemReselectedListener)
        val destination = navGraphs.first { it.graphId == item.itemId }
        (fragment as NavHostFragment).navController.popBackStack(destination.startFragmentId, false)
    }

    navGraphs.forEachIndexed { index, destination ->
        val navHostFragment = obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", destination.graphResource, containerId)
        // Selecting the tab runs the selection listener; if several graphs handle the intent, the
        // last one wins.
        if (navHostFragment.navController.handleDeepLink(intent) && selectedItemId != destination.graphId) {
            selectedItemId = destination.graphId
        }
    }

    fragmentManager.addOnBackStackChangedListener {
        // After Back pops the first tab's entry, the first tab is selected again; the listener's
        // own pop then finds no entry and does nothing.
        if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag)) {
            selectedItemId = firstGraphId
        }
        // A tab shown again without a screen (its NavHostFragment recreated) goes to its start.
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) controller.navigate(controller.graph.id)
        }
    }

    return selectedNavController to selectedFragment
}

/**
 * A linear scan of the entries by name.
 */
private fun FragmentManager.isOnBackStack(backStackName: String): Boolean =
    (0 until backStackEntryCount).any { getBackStackEntryAt(it).name == backStackName }

/**
 * Reuses the fragment already under the tag, for example after recreation; commitNow makes a new
 * fragment findable by that tag at once.
 */
private fun obtainNavHostFragment(fragmentManager: FragmentManager, tag: String, navGraphId: Int, containerId: Int): NavHostFragment {
    (fragmentManager.findFragmentByTag(tag) as NavHostFragment?)?.let { return it }
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction().add(containerId, navHostFragment, tag).commitNow()
    return navHostFragment
}
