/*
 * A routing graph node with mutable distance (initially Double.MAX_VALUE), previous (initially
 * null) and type fields.
 */
package pl.norririo.treespot.coretreespotbridge.router.node

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteNode(
    var position: LatLngAlt,
    override val id: Int,
) : Entity(id) {

    val segments: MutableList<RouteSegment> = mutableListOf()

    var distance: Double = Double.MAX_VALUE
    var previous: RouteNode? = null
    var type: RouteNodeType = RouteNodeType.NORMAL

    /**
     * Looks through this node's segments, the other node's segments and the extra list, then
     * returns the non-hidden segment of lowest weight that joins the two nodes in either
     * direction. Returns null if no segment does.
     */
    fun segmentToNode(node: RouteNode, segments: List<RouteSegment>): RouteSegment? =
        (this.segments.asSequence() + node.segments.asSequence() + segments.asSequence())
            .filter { !it.hidden && it.joins(this, node) }
            .minByOrNull { it.weight }

    /**
     * Nodes are compared by reference.
     */
    private fun RouteSegment.joins(first: RouteNode, second: RouteNode): Boolean =
        (startNode === first && endNode === second) || (startNode === second && endNode === first)
}
