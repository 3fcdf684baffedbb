/*
 * Inflates a layout without a parent and records, for the screen around it, the innermost content
 * view and the first Toolbar, DrawerLayout, ResideMenu and SlidingPanelView in the tree. Every
 * inflate call overwrites all five, so the has* checks describe only the last layout; layout id 0
 * clears them and returns null.
 */
package pl.norririo.framework.core.coreInflater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import pl.norririo.framework.core.views.resideMenu.ResideMenu
import pl.norririo.framework.core.views.slidingPanel.SlidingPanelView

class CoreInflater(private val context: Context) {

    var mainView: View? = null
        private set

    var toolbarView: View? = null
        private set

    var navigationDrawerView: View? = null
        private set

    var resideMenu: ResideMenu? = null
        private set

    var slidingPanelView: SlidingPanelView? = null
        private set

    val hasToolbar: Boolean
        get() = toolbarView is Toolbar

    val hasNavigationDrawer: Boolean
        get() = navigationDrawerView != null

    val hasResideMenu: Boolean
        get() = resideMenu != null

    val hasSlidingPanel: Boolean
        get() = slidingPanelView != null

    fun inflate(@LayoutRes layoutId: Int): View? {
        val root = if (layoutId == 0) null else LayoutInflater.from(context).inflate(layoutId, null, false)
        mainView = root?.let(::contentOf)
        toolbarView = root?.let { findFirst(it, Toolbar::class.java) }
        navigationDrawerView = root?.let { findFirst(it, DrawerLayout::class.java) }
        resideMenu = root?.let { findFirst(it, ResideMenu::class.java) }
        slidingPanelView = root?.let { findFirst(it, SlidingPanelView::class.java) }
        return root
    }

    /**
     * Walks down through shell containers: a DrawerLayout or SlidingPanelView leads to its first
     * child, a ResideMenu to its last, and the first view that is neither, or has no such child,
     * is the content. Example: DrawerLayout > ResideMenu > [menu, list] gives the list.
     */
    private tailrec fun contentOf(view: View): View {
        val content = when (view) {
            // A drawer's content is its first child, the drawers follow it.
            is DrawerLayout, is SlidingPanelView -> (view as ViewGroup).getChildAt(0)
            is ResideMenu -> if (view.childCount > 0) view.getChildAt(view.childCount - 1) else null
            else -> null
        }
        return if (content == null) view else contentOf(content)
    }

    /**
     * Depth-first, parent before children and children in index order, so the first match in
     * layout order wins.
     */
    private fun <T : View> findFirst(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                findFirst(view.getChildAt(index), type)?.let { return it }
            }
        }
        return null
    }
}
