package pl.norririo.framework.core_treespot_framework.router.navigation

import org.junit.Assert.*
import org.junit.Test
import pl.norririo.library.latlngalt.latLngAlt.*
import pl.norririo.treespot.coretreespotbridge.router.*
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.*
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteFinderTest {

    private fun node(id: Int, latitude: Double, longitude: Double) = RouteNode(BaseLatLngAlt(latitude, longitude), id)

    private fun segment(id: Int, start: RouteNode, end: RouteNode, middle: Double = 0.5): RouteSegment {
        val (a, b) = start.position to end.position
        val points = listOf(0.0, middle, 1.0).mapIndexed { index, f ->
            RoutePoint(a.latitude + f * (b.latitude - a.latitude), a.longitude + f * (b.longitude - a.longitude), id = id * 10 + index)
        }
        return RouteSegment(startNode = start, endNode = end, id = id, distance = a.distanceToPoint(b)).apply { setPoints(points) }
    }

    @Test
    fun findsTheShortestRouteSplittingTheSegmentsItStartsAndEndsIn() {
        val a = node(1, 49.75, 18.63)
        val b = node(2, 49.75, 18.64)
        val c = node(3, 49.76, 18.64)
        val d = node(4, 49.77, 18.63)
        // A-B-C (about 1.8 km) is shorter than A-D-C (about 3.5 km); E-F is cut off from the rest.
        val segments = Router(
            listOf(
                segment(1, a, b), segment(2, b, c), segment(3, a, d), segment(4, d, c),
                segment(5, node(5, 49.80, 18.70), node(6, 49.80, 18.71))
            )
        ).segments
        val finder = RouteFinder(segments)
        // A two-way segment's own middle node is put back after each search.
        val twoWay = node(9, 49.76, 18.63)
        segments[0].middleNode = twoWay
        segments[2].middleNode = twoWay

        // From the middle of A-B to the middle of D-C: both split there, the route runs through B and C.
        val route = finder.findRoute(BaseLatLngAlt(49.7501, 18.635), BaseLatLngAlt(49.765, 18.6351))!!
        assertEquals(listOf(-1, 11, 20, 21, 42, 41, -1), route.points.map { it.id })
        assertEquals(listOf(2, 4), route.points.indices.filter { route.points[it].type == RoutePointType.CROSS })
        assertSame(twoWay, segments[0].middleNode)
        // The search state is reset, so the way back is found too.
        val back = finder.findRoute(BaseLatLngAlt(49.765, 18.635), BaseLatLngAlt(49.75, 18.635))!!
        assertEquals(listOf(-1, 41, 22, 21, 12, 11, -1), back.points.map { it.id })
        // Both ends on one segment: its points between them, without a graph search.
        assertEquals(listOf(-1, 31, -1), finder.findRoute(BaseLatLngAlt(49.76, 18.6301), BaseLatLngAlt(49.77, 18.6301))!!.points.map { it.id })
        assertSame(twoWay, segments[2].middleNode)
        // Both ends on one stretch between two points: straight from one to the other.
        assertEquals(listOf(-1, -1), finder.findRoute(BaseLatLngAlt(49.7601, 18.63), BaseLatLngAlt(49.7599, 18.63))!!.points.map { it.id })
        assertNull(finder.findRoute(BaseLatLngAlt(49.75, 18.635), BaseLatLngAlt(49.80, 18.705)))

        // X is reached from A, then sooner from B, before it is expanded; Y, farther from the start, is nearer the end.
        val (a2, b2) = node(1, 49.75, 18.63) to node(2, 49.75, 18.64)
        val (x, y) = node(7, 49.76, 18.63) to node(8, 49.76, 18.64)
        fun weighed(weight: Double, segment: RouteSegment) = segment.apply { this.weight = weight }
        val graph = Router(listOf(weighed(2.0, segment(1, a2, b2)), weighed(10.0, segment(2, a2, x)), weighed(5.0, segment(3, b2, x)), weighed(7.0, segment(4, b2, y)), weighed(20.0, segment(5, x, y, 0.8)))).segments
        assertEquals(listOf(-1, 11, 40, 41, 52, 51, -1), RouteFinder(graph).findRoute(BaseLatLngAlt(49.75, 18.635), BaseLatLngAlt(49.7601, 18.638))!!.points.map { it.id })
        // Segments are equal by id alone, and so are their hashes.
        assertEquals(1, hashSetOf(segments[0], segments[0].copy(color = 1)).size)
    }

    @Test
    fun routerLinksIdsAndNodesFindTheSegmentBetweenThem() {
        val (a, b, c) = (1..3).map { RouteNode(BaseLatLngAlt(49.75, 18.63 + it / 100.0), it) }
        fun segment(id: Int, from: Int, to: Int, distance: Double) = RouteSegment(id = id, distance = distance).apply {
            startNodeId = from
            endNodeId = to
        }
        fun point(segmentId: Int, id: Int, lng: Double) = RoutePoint(49.75, lng, id = id).apply { this.segmentId = segmentId }
        val long = segment(10, 1, 2, distance = 5.0)
        val short = segment(11, 2, 1, distance = 3.0)
        val hidden = segment(12, 1, 2, distance = 1.0).apply { hidden = true }
        val toC = segment(13, 2, 3, distance = 4.0)
        val router = Router(
            RouterIngredients(
                points = listOf(point(10, 100, 18.64), point(13, 130, 18.65), point(10, 101, 18.65), point(13, 131, 18.66)),
                nodes = listOf(a, b, c),
                segments = listOf(long, short, hidden, toC),
                segmentStyles = emptyMap(),
            )
        )
        assertSame(a, long.startNode)
        assertEquals(listOf(100, 101), long.currentPoints.map { it.id })
        assertEquals(listOf(long, short, hidden), a.segments)
        // The lightest visible segment wins, whichever way it runs; unconnected nodes give null.
        assertSame(short, a.segmentToNode(b, router.segments))
        assertSame(short, b.segmentToNode(a, router.segments))
        assertNull(a.segmentToNode(c, router.segments))
        // A split part is found through the split node even though both split nodes share id -1.
        val middle = toC.splitInPoint(BaseLatLngAlt(49.751, 18.655))
        assertSame(middle.segments[0], b.segmentToNode(middle, router.segments))
        assertSame(middle.segments[1], middle.segmentToNode(c, router.segments))
    }

    @Test
    fun splitKeepsThePointsOfEachSideAndWeighsEveryPieceAndClosestPointsStayOnTheSegment() {
        fun segment(id: Int) = RouteSegment(id = id).apply {
            setPoints(listOf(18.63, 18.64, 18.65, 18.66).mapIndexed { index, lng -> RoutePoint(49.75, lng, id = id * 10 + index) })
        }
        val (first, second) = segment(6).splitInPoint(BaseLatLngAlt(49.751, 18.645)).segments
        assertEquals(listOf(60, 61, -1), first.rawPoints.map { it.id })
        assertEquals(listOf(-1, 62, 63), second.rawPoints.map { it.id })
        assertEquals(18.645, first.rawPoints.last().longitude, 1e-9)
        // The weight follows the length of each side, every piece counted.
        val (heavy, light) = segment(7).apply { weight = 30.0 }.splitInPoint(BaseLatLngAlt(49.751, 18.655)).segments
        assertEquals(25.0, heavy.weight, 0.1)
        assertEquals(5.0, light.weight, 0.1)

        val start = BaseLatLngAlt(49.75, 18.63)
        val end = BaseLatLngAlt(49.75, 18.65)
        // Beyond an end the nearer end is taken, whichever order the ends are given in.
        val beyond = BaseLatLngAlt(49.751, 18.70)
        assertEquals(end, beyond.closestPointBetween(start, end))
        assertEquals(end, beyond.closestPointBetween(end, start))
        assertEquals(beyond.distanceToPoint(end), beyond.distanceToPointBetween(start, end), 1e-6)
        assertEquals(start, beyond.closestPointBetween(start, start))
        assertNull(beyond.closestPointTo(emptyList<LatLngAlt>()))
    }
}
