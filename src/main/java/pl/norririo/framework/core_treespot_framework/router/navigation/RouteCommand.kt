/*
 * A route point's type with its distance along the route and its angle.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

data class RouteCommand(
    val type: RoutePointType,
    val distanceAtRoute: Double,
    val angle: Double
)
