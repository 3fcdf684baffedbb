package pl.norririo.framework.core.views.resideMenu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/** The menu is the first child, the content the last; opening slides and shrinks the content away from the menu's side. */
class ResideMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isOpened: Boolean = false
        private set

    private var scrollMargin = (DEFAULT_SCROLL_MARGIN_DP * resources.displayMetrics.density).toInt()

    private val contentView: View?
        get() = if (childCount > 0) getChildAt(childCount - 1) else null

    /** Width in pixels of the edge zones where a touch opens the menu; 0 switches it off. */
    fun setScrollMargin(margin: Int) {
        scrollMargin = margin.coerceAtLeast(0)
    }

    fun openMenu(direction: Int) {
        val towardsRight = (direction == DIRECTION_START) != (layoutDirection == View.LAYOUT_DIRECTION_RTL)
        contentView?.animate()?.translationX(width * OPEN_SHIFT * if (towardsRight) 1 else -1)?.scaleX(OPEN_SCALE)?.scaleY(OPEN_SCALE)?.start()
        isOpened = true
    }

    fun closeMenu() {
        contentView?.animate()?.translationX(0f)?.scaleX(1f)?.scaleY(1f)?.start()
        isOpened = false
    }

    /** Open, a touch closes the menu; closed, a touch at an edge opens it from that side. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked != MotionEvent.ACTION_DOWN) return super.dispatchTouchEvent(ev)
        val startEdge = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) ev.x >= width - scrollMargin else ev.x <= scrollMargin
        val endEdge = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) ev.x <= scrollMargin else ev.x >= width - scrollMargin
        when {
            isOpened -> closeMenu()
            scrollMargin > 0 && startEdge -> openMenu(DIRECTION_START)
            scrollMargin > 0 && endEdge -> openMenu(DIRECTION_END)
            else -> return super.dispatchTouchEvent(ev)
        }
        return true
    }

    companion object {
        const val DIRECTION_START = 0
        const val DIRECTION_END = 1

        private const val DEFAULT_SCROLL_MARGIN_DP = 24
        private const val OPEN_SHIFT = 0.6f
        private const val OPEN_SCALE = 0.8f
    }
}
