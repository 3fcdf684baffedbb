/*
 * A SlidingUpPanelLayout that counts as visible while expanded, anchored or being dragged, and in
 * any other panel state as not visible; collapse sets the state to collapsed.
 */
package pl.norririo.framework.core.views.slidingPanel

import android.content.Context
import android.util.AttributeSet
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class SlidingPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SlidingUpPanelLayout(context, attrs, defStyle) {

    val isVisible: Boolean
        get() = panelState == PanelState.EXPANDED || panelState == PanelState.ANCHORED ||
            panelState == PanelState.DRAGGING

    fun collapse() {
        panelState = PanelState.COLLAPSED
    }
}
