package pl.norririo.library.navigationLibrary.state

/**
 * The stages of following a route with [pl.norririo.library.navigationLibrary.NavigationController].
 */
sealed class NavigationState {

    /**
     * Not navigating: never started, stopped, or refused location access.
     */
    object NotStarted : NavigationState()

    /**
     * Location access is granted and location updates are on their way.
     */
    object Started : NavigationState()

    /**
     * The user's latest position: [remainingDistance] metres along the route to its end, and
     * whether the user is farther than the controller's limit from the route.
     */
    data class Navigating(val remainingDistance: Double, val isOffRoute: Boolean) : NavigationState()

    /**
     * The user reached the end of the route; location updates have stopped.
     */
    object Finished : NavigationState()
}
