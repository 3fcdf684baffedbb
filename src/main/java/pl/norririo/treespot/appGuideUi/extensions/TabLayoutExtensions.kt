/*
 * Lets callers react only to tab selection through a lambda. Unselect and reselect do nothing, so
 * tapping the tab already selected calls nothing.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.addOnSelectedListener(onSelected: (TabLayout.Tab?) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) = onSelected(tab)
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    })
}
