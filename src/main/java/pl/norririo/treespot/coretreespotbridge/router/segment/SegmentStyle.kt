/*
 * Bundles the drawing style of a segment line, with width defaulting to 2.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.framework.core.color.ColorValue

data class SegmentStyle (
    val color: ColorValue,
    val backgroundColor: Int,
    val width: Float = 2f,
    val lineType: LineType
    )
