/*
 * An image view clipped to a rectangle with rounded corners, using a `ViewOutlineProvider`
 * together with `clipToOutline`.
 */
package pl.norririo.treespot.applicationCoreUi.roundedImage

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

import pl.norririo.library.view_utils_library.dip

class RoundedRectangleImage(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet) {

    init {
        // The radius is converted from dp once at construction. The outline reads the current
        // width and height each time it is asked for.
        val radius = context.dip(8).toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this flag the outline would shape only shadows, not the drawn image.
        clipToOutline = true
    }
}
