package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

/** Points in walking order. */
class Route(val points: List<RoutePoint>)
