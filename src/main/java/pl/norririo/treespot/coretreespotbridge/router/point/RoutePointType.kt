package pl.norririo.treespot.coretreespotbridge.router.point

/**
 * A plain point of a route, or the point where the route passes from one segment to the next.
 */
enum class RoutePointType {
    NORMAL,
    CROSS,
}
