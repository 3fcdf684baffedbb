package pl.norririo.framework.core_treespot_framework.router.navigation

enum class NavigationState {
    /** No position on a route yet, or no route to follow. */
    NONE,

    WAITING_FOR_LOCATION,
    ON_ROUTE,

    OUT_OF_ROUTE,

    /** Within [NavigationRoute.FINISH_DISTANCE] of the route's end; it stays so. */
    FINISHED
}
