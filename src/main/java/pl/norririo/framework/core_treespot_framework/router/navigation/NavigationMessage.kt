/*
 * Holds the navigation status produced for one position update: state, text, an optional image
 * resource, distances, speed and sound collections.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

data class NavigationMessage(
    val state: NavigationState,
    val statusText: String,
    val imageResource: Int?,
    val currentDistance: Double,
    val currentSpeed: Double,
    val totalDistance: Double,
    val sounds: List<SoundResCollection>
) {
    companion object {
        /**
         * Makes a message for the given state with empty text, no image, zero distances and speed,
         * and no sounds.
         */
        fun createDefault(state: NavigationState): NavigationMessage {
            return NavigationMessage(
                state = state,
                statusText = "",
                imageResource = null,
                currentDistance = 0.0,
                currentSpeed = 0.0,
                totalDistance = 0.0,
                sounds = emptyList()
            )
        }
    }
}
