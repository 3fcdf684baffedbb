package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

/**
 * The route graph the map and navigation work on. On creation every segment is added to the
 * segment lists of its start and end nodes, and a segment without a weight of its own is weighed by
 * its distance.
 */
class Router(
    val segments: List<RouteSegment>,
    val segmentStyles: Map<Int, List<SegmentStyle>> = emptyMap(),
) {

    /**
     * Links the loaded ids first: each segment gets the nodes named by its start and end node ids
     * and the points whose segment id is its id, in the order they were loaded. Ids that match
     * nothing leave the node unset or the point list empty.
     */
    constructor(ingredients: RouterIngredients) : this(
        ingredients.linkedSegments(),
        ingredients.segmentStyles,
    )

    init {
        segments.forEach { segment ->
            if (segment.weight == 0.0) segment.weight = segment.distance
            listOfNotNull(segment.startNode, segment.endNode).forEach { node ->
                if (node.segments.none { it === segment }) node.segments.add(segment)
            }
        }
    }

    private companion object {
        fun RouterIngredients.linkedSegments(): List<RouteSegment> {
            val nodesById = nodes.associateBy { it.id }
            val pointsBySegmentId = points.groupBy { it.segmentId }
            segments.forEach { segment ->
                segment.startNode = nodesById[segment.startNodeId]
                segment.endNode = nodesById[segment.endNodeId]
                segment.setPoints(pointsBySegmentId[segment.id].orEmpty())
            }
            return segments
        }
    }
}
