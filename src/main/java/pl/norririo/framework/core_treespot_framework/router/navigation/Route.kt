package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

/** A route found in the router's graph: its points in walking order. */
class Route(val points: List<RoutePoint>)
