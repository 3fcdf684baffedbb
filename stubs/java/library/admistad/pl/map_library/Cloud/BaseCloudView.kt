// Stand-in for the marker cloud of the admistad map library (library.admistad.pl.map_library), which
// can't be had: shows a subclass's cloud for an item in a container, not placed over the marker.
package library.admistad.pl.map_library.Cloud

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

abstract class BaseCloudView<T>(private val container: FrameLayout) {

    protected val inflater: LayoutInflater = LayoutInflater.from(container.context)

    /** Fade-in time, in milliseconds. */
    abstract var duration: Long

    abstract fun prepareView(item: T): View

    fun show(item: T) {
        val view = prepareView(item)
        container.removeAllViews()
        container.addView(view)
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).start()
    }

    fun hide() {
        container.removeAllViews()
    }
}
