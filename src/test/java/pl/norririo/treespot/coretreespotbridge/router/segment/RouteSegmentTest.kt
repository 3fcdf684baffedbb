package pl.norririo.treespot.coretreespotbridge.router.segment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RouteSegmentTest {

    private fun segment(id: Int, vararg longitudes: Double) = RouteSegment(id = id).apply {
        setPoints(longitudes.mapIndexed { index, lng -> RoutePoint(49.75, lng, id = id * 10 + index) })
    }

    @Test
    fun closestSubSegmentAndNearestPoint() {
        val street = segment(1, 18.63, 18.64, 18.65, 18.66)
        // Sub-segment i runs from point i-1 to point i.
        assertEquals(3, street.closestSubSegmentIndexToPoint(BaseLatLngAlt(49.751, 18.655)))
        assertEquals(1, street.closestSubSegmentIndexToPoint(BaseLatLngAlt(49.7501, 18.635)))
        assertEquals(0, segment(2, 18.63).closestSubSegmentIndexToPoint(BaseLatLngAlt(49.75, 18.63)))

        val other = segment(3, 18.70, 18.71)
        assertSame(other.rawPoints[1], RouteSegment.findNearestPoint(BaseLatLngAlt(49.76, 18.712), listOf(street, other)))
        assertEquals(BaseLatLngAlt(0.0, 0.0), RouteSegment.findNearestPoint(BaseLatLngAlt(49.76, 18.7), emptyList()))
    }

    @Test
    fun splitMakesTwoJoinedPartsSharingTheWeight() {
        val start = RouteNode(BaseLatLngAlt(49.75, 18.63), id = 1)
        val end = RouteNode(BaseLatLngAlt(49.75, 18.67), id = 2)
        val street = segment(5, 18.63, 18.67).apply {
            startNode = start
            endNode = end
            weight = 10.0
        }

        // A quarter of the way along, a little to the north.
        val middle = street.splitInPoint(BaseLatLngAlt(49.751, 18.64))
        assertSame(middle, street.middleNode)
        assertEquals(-1, middle.id)
        assertEquals(18.64, middle.position.longitude, 1e-9)
        val (first, second) = middle.segments
        assertSame(start, first.startNode)
        assertSame(middle, first.endNode)
        assertSame(middle, second.startNode)
        assertSame(end, second.endNode)
        assertEquals(2.5, first.weight, 0.01)
        assertEquals(7.5, second.weight, 0.01)
        assertEquals(listOf(18.63, 18.64), first.currentPoints.map { it.longitude })
        assertEquals(listOf(18.64, 18.67), second.currentPoints.map { it.longitude })

        // With more points, each part keeps the points on its side and both end at the split point.
        val (longFirst, longSecond) = segment(6, 18.63, 18.64, 18.65, 18.66)
            .splitInPoint(BaseLatLngAlt(49.751, 18.645)).segments
        assertEquals(listOf(60, 61, -1), longFirst.rawPoints.map { it.id })
        assertEquals(listOf(-1, 62, 63), longSecond.rawPoints.map { it.id })
        assertEquals(18.645, longFirst.rawPoints.last().longitude, 1e-9)

        // The weight follows the length of each side, every piece counted.
        val (heavy, light) = segment(7, 18.63, 18.64, 18.65, 18.66).apply { weight = 30.0 }
            .splitInPoint(BaseLatLngAlt(49.751, 18.655)).segments
        assertEquals(25.0, heavy.weight, 0.1)
        assertEquals(5.0, light.weight, 0.1)
    }
}
