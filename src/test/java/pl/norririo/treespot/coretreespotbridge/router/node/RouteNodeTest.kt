package pl.norririo.treespot.coretreespotbridge.router.node

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteNodeTest {

    private fun node(id: Int) = RouteNode(BaseLatLngAlt(49.75, 18.63 + id / 100.0), id)

    private fun segment(id: Int, from: Int, to: Int, distance: Double) = RouteSegment(id = id, distance = distance).apply {
        startNodeId = from
        endNodeId = to
    }

    private fun point(segmentId: Int, id: Int, lng: Double) = RoutePoint(49.75, lng, id = id).apply { this.segmentId = segmentId }

    @Test
    fun routerLinksIdsAndNodesFindTheSegmentBetweenThem() {
        val a = node(1)
        val b = node(2)
        val c = node(3)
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
        assertSame(b, long.endNode)
        assertEquals(listOf(100, 101), long.currentPoints.map { it.id })
        assertEquals(listOf(long, short, hidden), a.segments)
        assertEquals(listOf(long, short, hidden, toC), b.segments)
        assertEquals(4.0, toC.weight, 0.0)

        // The lightest visible segment wins, whichever way it runs; unconnected nodes give null.
        assertSame(short, a.segmentToNode(b, router.segments))
        assertSame(short, b.segmentToNode(a, router.segments))
        assertNull(a.segmentToNode(c, router.segments))

        // A split part is found through the split node even though both split nodes share id -1.
        val middle = toC.splitInPoint(BaseLatLngAlt(49.751, 18.655))
        assertSame(middle.segments[0], b.segmentToNode(middle, router.segments))
        assertSame(middle.segments[1], middle.segmentToNode(c, router.segments))
    }
}
