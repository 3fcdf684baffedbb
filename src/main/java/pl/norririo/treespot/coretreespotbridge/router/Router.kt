/*
 * Holds the route segments and their styles. On construction, a segment with weight 0.0 takes its
 * distance as weight, and each segment is registered with its start and end nodes.
 */
package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

class Router(
    val segments: List<RouteSegment>,
    val segmentStyles: Map<Int, List<SegmentStyle>> = emptyMap(),
) {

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
        /**
         * Links node references and points by id. Unknown node ids stay null, and the init block
         * skips them; a segment without points gets an empty list.
         */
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
