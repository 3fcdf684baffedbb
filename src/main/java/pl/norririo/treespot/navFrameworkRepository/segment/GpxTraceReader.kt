/*
 * Parses a GPX file into a RouteSegment by streaming it with an XmlPullParser. Coordinates from
 * trkpt and rtept elements are collected into separate lists. Track points win, and route points
 * are used only when there are no track points. Every point is stamped with the segment id. The
 * bounding box and distance are then derived from the chosen list.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import android.util.Xml
import com.google.android.gms.maps.model.LatLng
import java.io.File
import org.xmlpull.v1.XmlPullParser
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

internal object GpxTraceReader {

    fun read(file: File, segmentId: Int): RouteSegment {
        val trackPoints = mutableListOf<RoutePoint>()
        val routePoints = mutableListOf<RoutePoint>()
        file.inputStream().use { input ->
            val parser = Xml.newPullParser().apply { setInput(input, null) }
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // Any start tag other than trkpt or rtept moves on to the next event.
                val points = when (parser.name) {
                    "trkpt" -> trackPoints
                    "rtept" -> routePoints
                    else -> continue
                }
                points += RoutePoint(
                    latitude = parser.getAttributeValue(null, "lat").toDouble(),
                    longitude = parser.getAttributeValue(null, "lon").toDouble(),
                ).also { it.segmentId = segmentId }
            }
        }
        val points = trackPoints.ifEmpty { routePoints }
        return RouteSegment(id = segmentId).apply {
            setPoints(points)
            // An empty trace leaves southWest and northEast unset.
            if (points.isNotEmpty()) {
                southWest = LatLng(points.minOf { it.latitude }, points.minOf { it.longitude })
                northEast = LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            }
            // Sums the gaps between consecutive points: points A, B and C give AB plus BC. One
            // point or none gives 0.
            distance = points.zipWithNext { first, second -> first.distanceToPoint(second) }.sum()
        }
    }
}
