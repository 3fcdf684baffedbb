package pl.norririo.treespot.coretreespotbridge.router.point

/** CROSS: where the route passes from one segment to the next. */
enum class RoutePointType {
    NORMAL,
    CROSS,
}
