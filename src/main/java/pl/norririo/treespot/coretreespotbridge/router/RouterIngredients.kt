package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

/**
 * Everything a [Router] is built from, as loaded from the database: nodes, points and segments are
 * linked only by ids, and [segmentStyles] maps a segment id to its styles.
 */
data class RouterIngredients(
    val points: List<RoutePoint>,
    val nodes: List<RouteNode>,
    val segments: List<RouteSegment>,
    val segmentStyles: Map<Int, List<SegmentStyle>>,
)
