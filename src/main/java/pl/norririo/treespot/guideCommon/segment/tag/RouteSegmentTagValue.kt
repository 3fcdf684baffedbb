/*
 * Describes one tag value: its own id, title, color and style string, plus the parent tag.
 */
package pl.norririo.treespot.guideCommon.segment.tag

import pl.norririo.framework.core.color.IntegerColor

data class RouteSegmentTagValue(
    val id: Int,
    val title: String,
    val color: IntegerColor,
    val style: String,
    val routeSegmentTag: RouteSegmentTag
)
