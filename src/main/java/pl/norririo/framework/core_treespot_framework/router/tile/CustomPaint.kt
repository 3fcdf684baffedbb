/*
 * A source of the Paint used to draw a route line on a tile.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Paint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

interface CustomPaint {

    fun getPaint(lineType: LineType, color: Int, zoom: Int, width: Float): Paint
}
