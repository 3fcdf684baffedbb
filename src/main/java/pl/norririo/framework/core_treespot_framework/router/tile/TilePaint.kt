/*
 * Supplies the stroke Paint for route lines on map tiles. It scales the given width with the zoom
 * and switches caps and dashes by line type.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.DashPathEffect
import android.graphics.Paint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

class TilePaint : CustomPaint {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }

    /** One paint is reused for every line of the tile, so it is only good until the next call. */
    override fun getPaint(lineType: LineType, color: Int, zoom: Int, width: Float): Paint {
        val strokeWidth = lineWidthForZoom(zoom, width)
        paint.color = color
        paint.strokeWidth = strokeWidth
        when (lineType) {
            LineType.NORMAL -> {
                paint.strokeCap = Paint.Cap.ROUND
                paint.pathEffect = null
            }
            LineType.WIDE_DASHED -> {
                paint.strokeCap = Paint.Cap.BUTT
                // The dashes are 3 stroke widths on and 4 off, e.g. width 2 at zoom 12 gives
                // stroke 8, so dashes of 24 and gaps of 32. BUTT caps keep the dashes from growing
                // into the gaps, as round caps would.
                paint.pathEffect = DashPathEffect(floatArrayOf(3 * strokeWidth, 4 * strokeWidth), 0f)
            }
        }
        return paint
    }

    /**
     * Up to zoom 8 the width is unchanged, from 9 to 14 it is multiplied by zoom minus 8 (zoom 12
     * gives 4×), and from 15 on by 8.
     */
    private fun lineWidthForZoom(zoom: Int, width: Float): Float = when {
        zoom <= 8 -> width
        zoom < 15 -> width * (zoom - 8)
        else -> width * 8
    }
}
