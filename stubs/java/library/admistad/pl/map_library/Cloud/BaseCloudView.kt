// Stand-in for the marker cloud of the admistad map library (library.admistad.pl.map_library),
// which can't be had: a plain view holder that shows the cloud a subclass prepares for an item in
// a container, without the library's placing of it over the marker.
package library.admistad.pl.map_library.Cloud

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

abstract class BaseCloudView<T>(private val container: FrameLayout) {

    protected val inflater: LayoutInflater = LayoutInflater.from(container.context)

    /**
     * How long the cloud takes to fade in, in milliseconds.
     */
    abstract var duration: Long

    /**
     * The cloud's view for [item].
     */
    abstract fun prepareView(item: T): View

    /**
     * Shows [item]'s cloud in the container, in place of the cloud shown before.
     */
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
