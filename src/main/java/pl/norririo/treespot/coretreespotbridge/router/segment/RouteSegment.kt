/*
 * Models a route segment between start and end nodes that also serves as a MapSegment for drawing.
 * Two point lists are kept: internalPoints, used for all geometry such as nearest points,
 * splitting and the first and last point, and currentPoints, which is what points exposes.
 * splitInPoint calls closestSubSegmentIndexToPoint to pick a sub-segment, then builds two new
 * segments joined at a new middle node and divides the weight between them by path length.
 * Identity is the id alone, so equality and hashing ignore geometry and nodes.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import com.google.android.gms.maps.model.LatLng

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

data class RouteSegment(
    var endNode: RouteNode? = null,
    var middleNode: RouteNode? = null,
    var startNode: RouteNode? = null,
    override val id: Int,
    var northEast: LatLng? = null,
    var southWest: LatLng? = null,
    var color: Int = 0,
    var distance: Double = .0,
    override var zoom: Int = 0,
    var reversed: Boolean = false,
) : Entity(id), MapSegment {

    override val isReversed: Boolean get() = reversed
    override val firstPoint: MapPoint get() = firstRoutePoint()
    override val lastPoint: MapPoint get() = lastRoutePoint()
    override val points: List<MapPoint> get() = currentPoints
    val rawPoints: MutableList<RoutePoint>
        get() = internalPoints

    /**
     * Path cost, which splitInPoint divides between the two new pieces by each piece's share of
     * the path length.
     */
    var weight: Double = .0
    internal var internalPoints: MutableList<RoutePoint> = mutableListOf()
    var currentPoints: List<RoutePoint> = listOf()
    var startNodeId: Int = 0
    var endNodeId: Int = 0
    var hidden: Boolean = false

    /**
     * internalPoints gets its own copy while currentPoints keeps the given list, so later changes
     * made through rawPoints leave points unchanged.
     */
    fun setPoints(list: List<RoutePoint>) {
        internalPoints = list.toMutableList()
        currentPoints = list
    }

    // a missing corner counts as 0.0
    override fun intersectsCoordinateRegion(): Boolean {
        // False only when northEast lies west or south of southWest; e.g. northEast (10, 20) with
        // southWest (5, 25) is inverted by longitude, so the result is false.
        val inverted = (this.northEast?.longitude ?: 0.0) < (this.southWest?.longitude ?: 0.0)
                || (this.northEast?.latitude ?: 0.0) < (this.southWest?.latitude ?: 0.0)
                || (this.southWest?.longitude ?: 0.0) > (this.northEast?.longitude ?: 0.0)
                || (this.southWest?.latitude ?: 0.0) > (this.northEast?.latitude ?: 0.0)

        return !inverted
    }

    fun distanceToPoint(point: LatLngAlt): Double {
        // Measures to the nearest point found among internalPoints, giving 0.0 when none is found.
        return closestPoint(point)?.distanceToPoint(point) ?: 0.0
    }

    private fun closestPoint(point: LatLngAlt): LatLngAlt? = point.closestPointTo(internalPoints)?.point

    /**
     * Expects at least two points, since the chosen index i names the later point of the pair
     * (i-1, i). This segment's points stay as they are, but its middleNode is replaced.
     */
    fun splitInPoint(point: LatLngAlt): RouteNode {

        val splitPointIndex = closestSubSegmentIndexToPoint(point)
        val nearestPointOnSubSegment = point.closestPointBetween(
            internalPoints[splitPointIndex],
            internalPoints[splitPointIndex - 1]
        )
        middleNode = RouteNode(nearestPointOnSubSegment, id = -1)

        val firstSegment = RouteSegment(id = -1)
        val secondSegment = RouteSegment(id = -2)
        firstSegment.startNode = startNode
        firstSegment.endNode = middleNode
        secondSegment.startNode = middleNode
        secondSegment.endNode = endNode

        val centralPoint = RoutePoint(
            nearestPointOnSubSegment.latitude,
            nearestPointOnSubSegment.longitude,
            id = -1
        )

        secondSegment.internalPoints.add(centralPoint)
        var lastPoint: LatLngAlt? = null
        var distanceToCentralPointInFirstSegment = 0.0
        var distanceToCentralPointInSecondSegment = 0.0

        // For i = 2 over A, B, C, D the pieces become A, B, central and central, C, D; the first
        // distance sums A to B, the second sums C to D, and the central point's links to B and C
        // are added after the loop.
        internalPoints.forEachIndexed { index, routePoint ->
            if (index < splitPointIndex) {
                firstSegment.internalPoints.add(routePoint)
                lastPoint?.let {
                    distanceToCentralPointInFirstSegment += routePoint.distanceToPoint(it)
                }
            }
            if (index >= splitPointIndex) {
                secondSegment.internalPoints.add(routePoint)
                if (index > splitPointIndex) {
                    lastPoint?.let {
                        distanceToCentralPointInSecondSegment += routePoint.distanceToPoint(
                            BaseLatLngAlt(it.latitude, it.longitude)
                        )
                    }
                }
            }
            lastPoint = routePoint
        }
        firstSegment.internalPoints.add(centralPoint)//add central point to first segment as last one

        distanceToCentralPointInFirstSegment += nearestPointOnSubSegment.distanceToPoint(
            internalPoints[splitPointIndex-1])
        distanceToCentralPointInSecondSegment += nearestPointOnSubSegment.distanceToPoint(
            internalPoints[splitPointIndex])

        // E.g. 30 + 10 = 40 and 20 + 40 = 60 give shares 0.4 and 0.6, so weight 100 becomes 40 and
        // 60; a zero total gives both pieces weight 0.
        val sumDistances = distanceToCentralPointInFirstSegment + distanceToCentralPointInSecondSegment
        val segment1PercentageDistance = if(sumDistances != .0) distanceToCentralPointInFirstSegment / sumDistances else .0
        val segment2PercentageDistance = if(sumDistances != .0) distanceToCentralPointInSecondSegment / sumDistances else .0

        firstSegment.weight = this.weight * segment1PercentageDistance
        secondSegment.weight = this.weight * segment2PercentageDistance

        firstSegment.currentPoints = firstSegment.internalPoints
        secondSegment.currentPoints = secondSegment.internalPoints

        // The new node links to both pieces; the segment lists of the start and end nodes are not
        // changed here.
        middleNode?.segments?.add(firstSegment)
        middleNode?.segments?.add(secondSegment)
        return middleNode!!
    }

    fun closestSubSegmentIndexToPoint(point: LatLngAlt): Int {
        var iteratedPoint: RoutePoint? = null
        // -1 marks that no pair has been measured yet; the strict comparison keeps the earliest
        // pair on ties, and fewer than two points leave the result at 0.
        var shortestDistance: Double = -1.0
        var indexOfClosestSubSegment = 0

        internalPoints.forEachIndexed { index, routePoint ->
            iteratedPoint?.let {
                val currentDistance =
                    point.distanceToPointBetween(firstPoint = routePoint, secondPoint = it)
                if (currentDistance < shortestDistance || shortestDistance < 0) {
                    shortestDistance = currentDistance
                    indexOfClosestSubSegment = index
                }
            }
            iteratedPoint = routePoint
        }
        return indexOfClosestSubSegment
    }

    fun firstRoutePoint(): RoutePoint {
        // Reversal swaps which end counts as first; an empty point list makes first() or last()
        // throw.
        return if (this.isReversed) this.internalPoints.last() else this.internalPoints.first()
    }

    fun lastRoutePoint(): RoutePoint {
        return if (this.isReversed) this.internalPoints.first() else this.internalPoints.last()
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses the id alone, so the pieces from separate splits, which share ids -1 and
        // -2, compare equal.
        return other is RouteSegment && id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    companion object {
        /**
         * Only vertices are checked, not positions between them; with no points at all the result
         * stays (0, 0).
         */
        fun findNearestPoint(point: LatLngAlt, segments: List<RouteSegment>): LatLngAlt {
            var result: LatLngAlt = BaseLatLngAlt(.0, .0)
            var resultDistance = Double.MAX_VALUE

            segments.forEach { segment ->
                    segment.internalPoints.forEach { routePoint ->
                        val distance = point.distanceToPoint(routePoint)
                        if (distance < resultDistance) {
                            resultDistance = distance
                            result = routePoint
                        }
                    }
                }
            return result
        }
    }
}
