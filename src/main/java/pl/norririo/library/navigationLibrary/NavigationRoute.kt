/*
 * Measures a polyline of points in metres and places positions on it. Cumulative distances are
 * computed once; locate asks nearest for the closest point on any part between neighbouring
 * points. It first searches only parts ending no more than BACKTRACK_DISTANCE before fromDistance,
 * and falls back to all parts when that finds nothing or lies beyond maxDistanceFromRoute.
 */
package pl.norririo.library.navigationLibrary

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/** Distances are in metres along the line through [points]. */
class NavigationRoute(val points: List<LatLngAlt>) {

    /**
     * distances[i] is the length along the route up to points[i]: part lengths 0, 100, 50 become
     * 0, 100, 150.
     */
    private val distances: List<Double> = points.indices.map { index ->
        if (index == 0) 0.0 else points[index - 1].distanceToPoint(points[index])
    }.runningReduce { sum, length -> sum + length }

    val totalDistance: Double
        get() = distances.lastOrNull() ?: 0.0

    fun locate(
        position: LatLngAlt,
        fromDistance: Double = 0.0,
        maxDistanceFromRoute: Double = Double.MAX_VALUE
    ): RoutePosition? {
        if (points.isEmpty()) return null
        if (points.size == 1) return RoutePosition(0.0, position.distanceToPoint(points[0]))
        val ahead = nearest(position) { index -> distances[index] >= fromDistance - BACKTRACK_DISTANCE }
        // The fallback result is returned whatever its distance from the route.
        return ahead?.takeIf { it.distanceFromRoute <= maxDistanceFromRoute } ?: nearest(position) { true }
    }

    private fun nearest(position: LatLngAlt, partEndingAt: (Int) -> Boolean): RoutePosition? {
        var best: RoutePosition? = null
        for (index in 1 until points.size) {
            if (!partEndingAt(index)) continue
            val start = points[index - 1]
            val onPart = position.closestPointBetween(start, points[index])
            val distanceFromRoute = position.distanceToPoint(onPart)
            if (best == null || distanceFromRoute < best.distanceFromRoute) {
                // Ties keep the earlier part, since only a strictly smaller distance replaces
                // best.
                best = RoutePosition(distances[index - 1] + start.distanceToPoint(onPart), distanceFromRoute)
            }
        }
        return best
    }

    companion object {
        /** How far back along the route a new position may be placed, e.g. after a GPS jitter. */
        const val BACKTRACK_DISTANCE = 50.0
    }
}

data class RoutePosition(val distanceAlong: Double, val distanceFromRoute: Double)
