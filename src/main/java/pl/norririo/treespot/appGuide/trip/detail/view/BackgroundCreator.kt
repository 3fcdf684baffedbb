/*
 * Builds a white rounded drawable whose corner radius shrinks as offset grows, scaling maxRadius
 * by 1 minus offset, capped at 1.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class BackgroundCreator(
    val maxRadius: Int
) {

    fun onNewOffset(offset: Float): Drawable {
        return GradientDrawable().apply {
            setRadius(offset)
            setColor(Color.WHITE)
        }
    }

    private fun GradientDrawable.setRadius(offset: Float) {
        cornerRadius = getPercent(offset).getRadius()
    }

    private fun Float.getRadius(): Float {
        return (maxRadius * this).let { if (it > maxRadius) maxRadius.toFloat() else it }
    }

    private fun getPercent(offset: Float): Float {
        // E.g. offset 0.25 gives 0.75, so maxRadius 40 yields radius 30; offset -0.5 gives 1.5,
        // capped to 1, so radius 40.
        return (1f - offset).let { if (it > 1f) 1f else it }
    }
}
