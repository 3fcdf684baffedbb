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

    data class Navigating(val remainingDistance: Double, val isOffRoute: Boolean) : NavigationState()

    /**
     * The user reached the end of the route; location updates have stopped.
     */
    object Finished : NavigationState()
}
