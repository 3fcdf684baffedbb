/*
 * Phases of a navigation session; only Navigating carries data, the remaining distance and an
 * off-route flag.
 */
package pl.norririo.library.navigationLibrary.state

sealed class NavigationState {

    object NotStarted : NavigationState()

    object Started : NavigationState()

    data class Navigating(val remainingDistance: Double, val isOffRoute: Boolean) : NavigationState()

    object Finished : NavigationState()
}
