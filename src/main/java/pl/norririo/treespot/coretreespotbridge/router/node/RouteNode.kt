package pl.norririo.treespot.coretreespotbridge.router.node

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * A crossing of the route graph: the end of one or more [segments]. Nodes made by splitting a
 * segment use id -1, so nodes are matched by identity, never by id. Equality, hash code and text
 * stay the default ones, because segments and nodes refer to each other.
 */
class RouteNode(
    var position: LatLngAlt,
    override val id: Int,
) : Entity(id) {

    /**
     * Segments that start or end here.
     */
    val segments: MutableList<RouteSegment> = mutableListOf()

    /**
     * Search state, reset by the route finder before each search: the best known distance from
     * the start, the node it was reached from, and the node's role.
     */
    var distance: Double = Double.MAX_VALUE
    var previous: RouteNode? = null
    var type: RouteNodeType = RouteNodeType.NORMAL

    /**
     * The lightest visible segment whose two ends are this node and [node], looked up among the
     * segments of both nodes and then in [segments]; null when no segment joins them.
     */
    fun segmentToNode(node: RouteNode, segments: List<RouteSegment>): RouteSegment? =
        (this.segments.asSequence() + node.segments.asSequence() + segments.asSequence())
            .filter { !it.hidden && it.joins(this, node) }
            .minByOrNull { it.weight }

    private fun RouteSegment.joins(first: RouteNode, second: RouteNode): Boolean =
        (startNode === first && endNode === second) || (startNode === second && endNode === first)
}
