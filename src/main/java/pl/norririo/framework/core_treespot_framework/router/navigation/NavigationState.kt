package pl.norririo.framework.core_treespot_framework.router.navigation

/**
 * Where the user stands with the route being navigated.
 */
enum class NavigationState {
    /**
     * No position on a route yet, or no route to follow.
     */
    NONE,

    /**
     * Navigating, but the user's location is not known.
     */
    WAITING_FOR_LOCATION,
    ON_ROUTE,

    /**
     * Farther from the route than [NavigationRoute.OUT_OF_ROUTE_DISTANCE].
     */
    OUT_OF_ROUTE,

    /**
     * Within [NavigationRoute.FINISH_DISTANCE] of the route's end; it stays so.
     */
    FINISHED
}
