package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

/**
 * A 400 m route for navigation tests: 200 m east to a crossing, where it turns left, then 200 m
 * north.
 */
internal object CornerRoute {
    private const val LATITUDE = 49.75
    private const val LONGITUDE = 18.63
    private const val METRE_OF_LATITUDE = 1 / 111_195.0
    private val METRE_OF_LONGITUDE = METRE_OF_LATITUDE / Math.cos(Math.toRadians(LATITUDE))

    fun route() = Route(
        listOf(
            onFirstLeg(0.0), onFirstLeg(100.0), onFirstLeg(200.0).apply { type = RoutePointType.CROSS },
            onSecondLeg(100.0), onSecondLeg(200.0)
        )
    )

    /**
     * [metres] east of the start, [north] metres off the first leg.
     */
    fun onFirstLeg(metres: Double, north: Double = 0.0) =
        RoutePoint(LATITUDE + north * METRE_OF_LATITUDE, LONGITUDE + metres * METRE_OF_LONGITUDE)

    /**
     * [metres] north of the crossing, [east] metres off the second leg.
     */
    fun onSecondLeg(metres: Double, east: Double = 0.0) =
        RoutePoint(LATITUDE + metres * METRE_OF_LATITUDE, LONGITUDE + (200 + east) * METRE_OF_LONGITUDE)

    fun position(point: RoutePoint): LatLngAlt = BaseLatLngAlt(point.latitude, point.longitude)
}
