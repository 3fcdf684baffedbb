/*
 * Raw routing data: the points, nodes and segments before Router links them, plus the styles map.
 */
package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

data class RouterIngredients(
    val points: List<RoutePoint>,
    val nodes: List<RouteNode>,
    val segments: List<RouteSegment>,
    val segmentStyles: Map<Int, List<SegmentStyle>>,
)
