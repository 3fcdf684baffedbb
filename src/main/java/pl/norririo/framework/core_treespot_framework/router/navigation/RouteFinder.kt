/*
 * Finds a path across a network of route segments between two coordinates and returns it as a
 * Route of points. findRoute snaps each coordinate to its closest segment and answers directly
 * when both land on one segment. Otherwise it splits the two segments at the snapped points and
 * runs a shortest-path search over the nodes. The search stores distance, previous and type on the
 * RouteNode objects themselves and temporarily clears middleNode on the two snapped segments, so
 * calls on one instance or on shared segments must not overlap. findRouteInTrip skips the graph
 * and walks a single segment.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNodeType
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * Every lookup scans segments in order, and the list must hold at least one segment because the
 * closest-segment search reads element 0 unconditionally.
 */
class RouteFinder(private val segments: List<RouteSegment>) {

    fun findRoute(start: LatLngAlt, destination: LatLngAlt): Route? {
        // A set, so a node shared by several segments is reset only once by the search; null
        // middle nodes are dropped before use.
        val nodes = hashSetOf<RouteNode?>()
        segments.forEach {
            nodes.add(it.startNode)
            nodes.add(it.endNode)
            nodes.add(it.middleNode)
        }

        val nearestStartLocation = RouteSegment.findNearestPoint(start, segments)
        val nearestDestinationLocation = RouteSegment.findNearestPoint(destination, segments)
        val startSegment = segmentClosestToLocation(nearestStartLocation)
        val endSegment = segmentClosestToLocation(nearestDestinationLocation)

        // Saved so they can be restored on both return paths; while cleared, oppositeTo and
        // weightFromNode treat these segments as plain start-to-end segments.
        val startMiddleNode = startSegment.middleNode
        val endMiddleNode = endSegment.middleNode
        //don't check two ways nodes
        startSegment.middleNode = null
        endSegment.middleNode = null

        // Both points are on one segment, so the path is read from that segment's own points with
        // no split and no graph search.
        if (startSegment.id == endSegment.id) {
            return findRouteInTheSameSegment(startSegment, nearestStartLocation, nearestDestinationLocation)
                .also { startSegment.middleNode = startMiddleNode; endSegment.middleNode = endMiddleNode }
        }

        val startNode = startSegment.splitInPoint(nearestStartLocation) //no matter that is start we have to handle middle node
        val endNode = endSegment.splitInPoint(nearestDestinationLocation) //no matter that is end we have to handle middle node

        // The split nodes are passed as start and destination, and the search sets their distance
        // and type itself.
        val route = findRouteFromNodeToNode(nodes.filterNotNull(), startNode, endNode)

        //restore two way segments
        startSegment.middleNode = startMiddleNode
        endSegment.middleNode = endMiddleNode

        return route
    }

    fun findRouteInTrip(start: LatLngAlt, destination: LatLngAlt): Route? {
        // Only start is matched to a segment; destination is assumed to lie along the same one.
        val startSegment = segmentClosestToLocation(start)
        return findRouteInTheSameSegment(startSegment, start, destination)
    }

    private fun findRouteInTheSameSegment(
        segment: RouteSegment,
        start: LatLngAlt,
        destination: LatLngAlt
    ): Route {
        // Index i names the stretch between currentPoints[i - 1] and currentPoints[i], so it must
        // be at least 1.
        var subSegmentStartIndex = segment.closestSubSegmentIndexToPoint(start)
        var subSegmentEndIndex = segment.closestSubSegmentIndexToPoint(destination)

        val startPoint = start.closestPointBetween(segment.currentPoints[subSegmentStartIndex], segment.currentPoints[subSegmentStartIndex - 1])
        val endPoint = destination.closestPointBetween(segment.currentPoints[subSegmentEndIndex], segment.currentPoints[subSegmentEndIndex - 1])

        val points = mutableListOf<RoutePoint>()
        // Projected points carry id -1 rather than a vertex id.
        points.add(RoutePoint(latitude = startPoint.latitude, longitude = startPoint.longitude, id = -1))
        if (subSegmentStartIndex == subSegmentEndIndex) return Route(points + RoutePoint(latitude = endPoint.latitude, longitude = endPoint.longitude, id = -1))
        // Shift the larger index down so both name vertices: start 2 and end 5 give vertices 2, 3,
        // 4; start 5 and end 2 give 4, 3, 2; adjacent stretches 2 and 3 give only vertex 2.
        if (subSegmentEndIndex > subSegmentStartIndex) subSegmentEndIndex -= 1
        else subSegmentStartIndex -= 1

        // walk the points between both sub segments in either direction
        for (i in if (subSegmentStartIndex < subSegmentEndIndex) subSegmentStartIndex until subSegmentEndIndex else subSegmentStartIndex downTo subSegmentEndIndex + 1) {
            points.add(segment.currentPoints[i])
        }

        points.add(segment.currentPoints[subSegmentEndIndex])
        points.add(RoutePoint(latitude = endPoint.latitude, longitude = endPoint.longitude, id = -1))

        return Route(points)
    }

    private fun findRouteFromNodeToNode(
        nodes: List<RouteNode>,
        start: RouteNode,
        destination: RouteNode
    ): Route? {
        // Dijkstra with the frontier in a plain list and its minimum found by linear scan; state
        // left by earlier calls is wiped first.
        nodes.forEach {
            it.distance = Double.MAX_VALUE
            it.previous = null
            it.type = RouteNodeType.NORMAL
        }

        start.distance = 0.0
        start.type = RouteNodeType.START

        // FINISH keeps the destination out of the frontier, so it is reached but never expanded.
        destination.distance = Double.MAX_VALUE
        destination.type = RouteNodeType.FINISH

        val boundaryList = mutableListOf<RouteNode>()

        boundaryList.add(start)

        var finishedNodes = 0
        while (boundaryList.size > 0) {
            var minNode: RouteNode? = null
            for (node in boundaryList) {
                // On ties the earlier node in the frontier wins.
                if (minNode == null || node.distance < minNode.distance) minNode = node
            }
            //Step2 remove min node from boundary list
            minNode?.let {
                boundaryList.remove(it)
            }

            //Step3 Find min path from current node

            minNode?.segments?.forEach { segment ->
                if (segment.hidden) return@forEach
                //we need to handle segments beetween middle nodes in case of two way segments
                //for one way segment opposite to node will by start or end node
                val oppositeNode = oppositeTo(segment, minNode.id)
                // Through a segment with a middle node the only neighbour is that middle node,
                // costed by the segment linking it back to minNode.
                oppositeNode?.let { neighbour ->
                    val segmentWeight = weightFromNode(segment, minNode)

                    //calculate value for node and add to boundary list
                    val newValue = minNode.distance + segmentWeight
                    if (newValue < neighbour.distance) {
                        neighbour.distance = newValue
                        neighbour.previous = minNode
                        // START and FINISH nodes get their distance updated but are never queued.
                        if (neighbour.type == RouteNodeType.NORMAL && neighbour !in boundaryList) boundaryList.add(neighbour)
                    }

                    //we have to check if we reach destination node by all segments
                    if (neighbour.type == RouteNodeType.FINISH) {
                        // Counted on every visit from an expanded node, whether or not the
                        // distance improved.
                        finishedNodes += 1
                    }
                }
            }

            // Stops early once the count matches the destination's segment count, otherwise when
            // the frontier empties.
            if (finishedNodes == destination.segments.size) break
        }


        //Step4 Find shortest way beetwen start and destination nodes:
        if (finishedNodes > 0) {
            boundaryList.clear()
            // Follows previous links back from the destination, so the list runs destination first
            // and start last.
            var currentNode: RouteNode? = destination
            while (currentNode != null) {
                boundaryList.add(currentNode)
                currentNode = currentNode.previous
            }

            val finalPoints = mutableListOf<RoutePoint>()
            // Pairs run from the start side: a path S, A, D gives the list [D, A, S], so index 2
            // joins S to A and index 1 joins A to D.
            for (nodeIndex in boundaryList.size - 1 downTo 1) {
                val node = boundaryList[nodeIndex]
                val nextNode = boundaryList[nodeIndex - 1]
                // Each piece is oriented away from node. Every piece but the last drops its final
                // point, and every piece but the first has its first point typed CROSS. With S, A,
                // D, the S-to-A piece loses its last point and the A-to-D piece starts with CROSS.
                node.segmentToNode(nextNode, segments)?.let { segment ->
                    val pointsFromNodeToNode = ArrayList(pointsFromNodeToNode(segment, node))
                    //exclude nodes
                    if (nodeIndex > 1 && pointsFromNodeToNode.size > 1) pointsFromNodeToNode.removeAt(pointsFromNodeToNode.size - 1) // remove last end
                    if (nodeIndex < boundaryList.size - 1) pointsFromNodeToNode[0].type = RoutePointType.CROSS

                    finalPoints.addAll(pointsFromNodeToNode)
                }
            }

            // If no consecutive nodes are joined by a segment, no points are collected and null is
            // returned.
            return if (finalPoints.isNotEmpty()) Route(finalPoints) else null
        } else {
            // finishedNodes stays 0 when the destination was never reached from the start.
            return null
        }
    }

    private fun segmentClosestToLocation(location: LatLngAlt): RouteSegment {
        var minSegmentIndex = 0
        // -1 is a sentinel so the first segment is always taken; later ties keep the earlier
        // segment.
        var minDistance = -1.0
        segments.forEachIndexed { index, segment ->
            val distanceToPoint = segment.distanceToPoint(location)
            if (distanceToPoint < minDistance || minDistance < 0) {
                minDistance = distanceToPoint
                minSegmentIndex = index
            }
        }
        return segments[minSegmentIndex]
    }

    private fun oppositeTo(segment: RouteSegment, node: Int): RouteNode? {
        segment.middleNode?.let {
            // With a middle node present, start and end are not compared: the middle node is the
            // only result, and none is returned when node is the middle node itself.
            return if (segment.middleNode?.id == node) null
            else segment.middleNode
        }
        if (segment.startNode?.id == node) {
            return segment.endNode
        } else if (segment.endNode?.id == node) {
            return segment.startNode
        } else return null
    }

    /**
     * Falls back to the whole segment weight when there is no middle node or no segment links it
     * to node.
     */
    private fun weightFromNode(segment: RouteSegment, node: RouteNode) = segment.middleNode?.let { middleNode ->
        middleNode.segmentToNode(node, segments)?.weight
    } ?: segment.weight

    private fun pointsFromNodeToNode(
        segment: RouteSegment,
        node: RouteNode
    ) = if(segment.startNode?.id == node.id) segment.currentPoints else segment.currentPoints.reversed()
}
