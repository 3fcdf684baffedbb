package pl.norririo.framework.core.views.resideMenu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

class ResideMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isOpened: Boolean = false
        private set

    private var scrollMargin = (DEFAULT_SCROLL_MARGIN_DP * resources.displayMetrics.density).toInt()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val location = IntArray(2)

    private var swipeStartX = 0f
    private var swipeDirection: Int? = null
    private var closingTap = false

    private val menuView: View?
        get() = if (childCount > 1) getChildAt(0) else null

    private val contentView: View?
        get() = if (childCount > 0) getChildAt(childCount - 1) else null

    /** Width in pixels of the edge zones where a swipe opens the menu; 0 switches swiping off. */
    fun setScrollMargin(margin: Int) {
        scrollMargin = margin.coerceAtLeast(0)
    }

    fun openMenu(direction: Int) {
        val content = contentView ?: return
        val fromStart = direction == DIRECTION_START
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val towardsRight = fromStart != isRtl
        menuView?.visibility = View.VISIBLE
        content.animate()
            .translationX(width * OPEN_SHIFT * if (towardsRight) 1 else -1)
            .scaleX(OPEN_SCALE)
            .scaleY(OPEN_SCALE)
            .start()
        isOpened = true
    }

    fun closeMenu() {
        val content = contentView ?: return
        isOpened = false
        content.animate()
            .translationX(0f)
            .scaleX(1f)
            .scaleY(1f)
            .withEndAction { if (!isOpened) menuView?.visibility = View.INVISIBLE }
            .start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        menuView?.visibility = View.INVISIBLE
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        getLocationOnScreen(location)
        val dx = ev.rawX - location[0] - ev.x
        val dy = ev.rawY - location[1] - ev.y
        ev.offsetLocation(dx, dy)
        try {
            return handleTouch(ev) || super.dispatchTouchEvent(ev)
        } finally {
            ev.offsetLocation(-dx, -dy)
        }
    }

    /** True for the events this menu takes for itself instead of its children. */
    private fun handleTouch(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                swipeDirection = null
                closingTap = isOpened && isOnContent(ev.x, ev.y)
                if (!isOpened && scrollMargin > 0) {
                    swipeDirection = when {
                        ev.x <= scrollMargin -> leftEdgeDirection()
                        ev.x >= width - scrollMargin -> rightEdgeDirection()
                        else -> null
                    }
                    swipeStartX = ev.x
                }
                return closingTap
            }
            MotionEvent.ACTION_MOVE -> {
                val direction = swipeDirection
                if (direction != null) {
                    val distance = ev.x - swipeStartX
                    val inward = if (direction == leftEdgeDirection()) distance > touchSlop else distance < -touchSlop
                    if (inward) {
                        swipeDirection = null
                        cancelChildren(ev)
                        openMenu(direction)
                        return true
                    }
                }
                return closingTap
            }
            MotionEvent.ACTION_UP -> {
                swipeDirection = null
                if (closingTap) {
                    closingTap = false
                    closeMenu()
                    return true
                }
                return false
            }
            MotionEvent.ACTION_CANCEL -> {
                swipeDirection = null
                val wasClosingTap = closingTap
                closingTap = false
                return wasClosingTap
            }
        }
        return closingTap
    }

    private fun isOnContent(x: Float, y: Float): Boolean {
        val content = contentView ?: return false
        val left = content.left + content.translationX + content.width * (1 - content.scaleX) / 2
        val top = content.top + content.translationY + content.height * (1 - content.scaleY) / 2
        return x >= left && x <= left + content.width * content.scaleX &&
            y >= top && y <= top + content.height * content.scaleY
    }

    private fun leftEdgeDirection() =
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) DIRECTION_END else DIRECTION_START

    private fun rightEdgeDirection() =
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) DIRECTION_START else DIRECTION_END

    /** The children already got this gesture's start; they are told it ended before the menu opens. */
    private fun cancelChildren(ev: MotionEvent) {
        val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
        super.dispatchTouchEvent(cancel)
        cancel.recycle()
    }

    companion object {
        const val DIRECTION_START = 0
        const val DIRECTION_END = 1

        private const val DEFAULT_SCROLL_MARGIN_DP = 24
        private const val OPEN_SHIFT = 0.6f
        private const val OPEN_SCALE = 0.8f
    }
}
