package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Paint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

/**
 * Gives the paint a route line is stroked with.
 */
interface CustomPaint {

    /**
     * The paint for a line of [lineType] in [color] and of style [width], drawn at tile [zoom].
     */
    fun getPaint(lineType: LineType, color: Int, zoom: Int, width: Float): Paint
}
