/*
 * Wraps a SearchView: every text change goes to onQuery, with null as an empty string, while
 * submit only clears focus. prepareSearchView tints the AppCompat SearchView's internal text and
 * icon views. collapseOnBack lets the back button collapse the expanded search item through a
 * callback enabled only while the item is expanded.
 */
package pl.norririo.treespot.appGuide.base

import android.graphics.PorterDuff
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class SearchViewFacade(
    private val searchView: SearchView,
    private val onQuery: (String) -> Unit
) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit handled, so SearchView does not run its default
            // search action; the query stays in place.
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                onQuery(newText.orEmpty())
                return true
            }
        })
    }

    fun prepareSearchView(@ColorInt textColor: Int, @ColorInt hintColor: Int, @ColorInt iconColor: Int) {
        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.let {
            it.setTextColor(textColor)
            it.setHintTextColor(hintColor)
        }
        // SRC_IN replaces each icon's colours with iconColor while keeping its shape.
        listOf(
            androidx.appcompat.R.id.search_button,
            androidx.appcompat.R.id.search_close_btn,
            androidx.appcompat.R.id.search_mag_icon
        ).forEach { id ->
            searchView.findViewById<ImageView>(id)?.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }
    }

    fun collapseOnBack(
        menuItem: MenuItem,
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        onCollapsedChanged: (collapsed: Boolean) -> Unit
    ) {
        // Starts enabled if the item is already expanded, so back works without waiting for an
        // expand event.
        val backCallback = object : OnBackPressedCallback(menuItem.isActionViewExpanded) {
            override fun handleOnBackPressed() {
                menuItem.collapseActionView()
            }
        }
        // Tied to lifecycleOwner, so the callback is removed when it is destroyed.
        activity.onBackPressedDispatcher.addCallback(lifecycleOwner, backCallback)
        // This replaces any expand listener set earlier on the same menu item; returning true lets
        // each expand and collapse go ahead.
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                backCallback.isEnabled = true
                onCollapsedChanged(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                backCallback.isEnabled = false
                onCollapsedChanged(false)
                return true
            }
        })
    }
}
