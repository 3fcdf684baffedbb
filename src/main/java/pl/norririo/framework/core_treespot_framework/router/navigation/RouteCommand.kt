package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

/**
 * What the user is told at the route point of [type] that lies [distanceAtRoute] metres from the
 * route's start: [angle] is the turn there in degrees, from -180 to 180, negative to the left.
 */
data class RouteCommand(
    val type: RoutePointType,
    val distanceAtRoute: Double,
    val angle: Double
)
