package pl.norririo.framework.core_treespot_framework.router.navigation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteFinderTest {

    private fun node(id: Int, latitude: Double, longitude: Double) = RouteNode(BaseLatLngAlt(latitude, longitude), id)

    /**
     * A straight segment with points (id * 10 + 0, 1, 2) at its start, middle and end.
     */
    private fun segment(id: Int, start: RouteNode, end: RouteNode): RouteSegment {
        val (a, b) = start.position to end.position
        val points = listOf(0.0, 0.5, 1.0).mapIndexed { index, f ->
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

        // From the middle of A-B to the middle of D-C: both split there, the route runs through B and C.
        val route = finder.findRoute(BaseLatLngAlt(49.7501, 18.635), BaseLatLngAlt(49.765, 18.6351))!!
        assertEquals(listOf(-1, 11, 20, 21, 42, 41, -1), route.points.map { it.id })
        assertEquals(listOf(2, 4), route.points.indices.filter { route.points[it].type == RoutePointType.CROSS })
        assertNull(segments[0].middleNode)

        // The search state is reset, so the way back is found too.
        val back = finder.findRoute(BaseLatLngAlt(49.765, 18.635), BaseLatLngAlt(49.75, 18.635))!!
        assertEquals(listOf(-1, 41, 22, 21, 12, 11, -1), back.points.map { it.id })

        // Both ends on one segment: its points between them, without a graph search.
        assertEquals(listOf(-1, 31, -1), finder.findRoute(BaseLatLngAlt(49.76, 18.6301), BaseLatLngAlt(49.77, 18.6301))!!.points.map { it.id })

        assertNull(finder.findRoute(BaseLatLngAlt(49.75, 18.635), BaseLatLngAlt(49.80, 18.705)))
    }
}
