/*
 * Shrinks the home logo and raises the header shadow as the scroll view scrolls. startListening
 * registers both the lifecycle observer and the scroll listener, and ON_DESTROY of that owner
 * removes the scroll listener again. updateScrollState runs the same calculation on demand, for
 * offsets that changed without a scroll event.
 */
package pl.norririo.treespot.appGuide.home.logo

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.view_utils_library.dip

class LogoWidget(private val logoView: View,
                 private val shadowView: View,
                 private val scrollView: ScrollView) : LifecycleObserver {

    private val context = TreespotApplication.application
    private val listener = LogoScrollListener(scrollView)


    fun startListening(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
    }

    /**
     * Invoked by the lifecycle library through the annotation, which is why the unused warning is
     * suppressed.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun stopListening() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(listener)
    }

    fun updateScrollState() = listener.onScrollChanged()

    private inner class LogoScrollListener(val scrollView: ScrollView) : ViewTreeObserver.OnScrollChangedListener {


        override fun onScrollChanged() {
            // Progress saturates at 350 pixels of scroll. For example, scrollY 175 gives 0.5, so
            // the logo is 70dp + 30dp = 100dp tall and the elevation is 3dp. From 350 onward the
            // logo stays at 70dp and the elevation at 6dp, and at 0 they are 130dp and 0.
            val scrollPerc = calcPerc(scrollView.scrollY, 350)
            val newLogoViewHeight = (context.dip(60) * (1f - scrollPerc)).toInt()
            shadowView.elevation = context.dip(6) * scrollPerc
            logoView.layoutParams.height = context.dip(70) + newLogoViewHeight
            logoView.requestLayout()
        }

        private fun calcPerc(scrollY: Int, max: Int): Float {
            val perc = scrollY.toFloat() / max
            return if (perc > 1f) 1f
            else perc
        }

    }
}
