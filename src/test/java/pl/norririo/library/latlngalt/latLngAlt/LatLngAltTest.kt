package pl.norririo.library.latlngalt.latLngAlt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class LatLngAltTest {

    @Test
    fun distancesAreGreatCircleMeters() {
        val warsaw = BaseLatLngAlt(52.2297, 21.0122)
        val krakow = BaseLatLngAlt(50.0647, 19.9450)
        assertEquals(252_000.0, warsaw.distanceToPoint(krakow), 1_500.0)
        assertEquals(warsaw.distanceToPoint(krakow), krakow.distanceToPoint(warsaw), 1e-6)
        // One degree of latitude is about 111.2 km, one of longitude at 60° half of that.
        assertEquals(111_195.0, BaseLatLngAlt(0.0, 0.0).distanceToPoint(BaseLatLngAlt(1.0, 0.0)), 10.0)
        assertEquals(55_597.0, BaseLatLngAlt(60.0, 0.0).distanceToPoint(BaseLatLngAlt(60.0, 1.0)), 100.0)
    }

    @Test
    fun closestPointsOnSegmentsAndInLists() {
        val start = BaseLatLngAlt(49.75, 18.63, altitude = 100.0)
        val end = BaseLatLngAlt(49.75, 18.65, altitude = 200.0)

        // A point north of the middle projects onto the middle, altitude interpolated.
        val foot = BaseLatLngAlt(49.751, 18.64).closestPointBetween(start, end)
        assertEquals(49.75, foot.latitude, 1e-9)
        assertEquals(18.64, foot.longitude, 1e-9)
        assertEquals(150.0, foot.altitude, 1e-6)
        assertEquals(111.2, BaseLatLngAlt(49.751, 18.64).distanceToPointBetween(start, end), 0.5)

        // Beyond an end the nearer end is taken, whichever order the ends are given in.
        val beyond = BaseLatLngAlt(49.751, 18.70)
        assertEquals(end, beyond.closestPointBetween(start, end))
        assertEquals(end, beyond.closestPointBetween(end, start))
        assertEquals(beyond.distanceToPoint(end), beyond.distanceToPointBetween(start, end), 1e-6)
        // A zero-length segment is its single point.
        assertEquals(start, beyond.closestPointBetween(start, start))

        val points = listOf(start, end, BaseLatLngAlt(49.7501, 18.6999))
        val closest = beyond.closestPointTo(points)!!
        assertSame(points[2], closest.point)
        assertEquals(beyond.distanceToPoint(points[2]), closest.distance, 1e-9)
        assertNull(beyond.closestPointTo(emptyList<LatLngAlt>()))
    }
}
