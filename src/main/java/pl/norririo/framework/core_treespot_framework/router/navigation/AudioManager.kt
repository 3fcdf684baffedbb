/*
 * Decides which route sound sets to play as the distance along the route changes. updateAudio
 * fills a pending queue, and getAudio hands over that queue and empties it. When navigation goes
 * out of route, the pending queue is saved to cachedAudioList and an out-of-route cue is added. On
 * the next update that is not out of route, the saved queue replaces the pending one, and then
 * nearby sets are added.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import kotlin.math.abs
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

class AudioManager(var sounds: List<RouteSoundSet>) {
    private val tolerance = 15
    private val audioList = mutableListOf<RouteSoundSet>()
    private val cachedAudioList = mutableListOf<RouteSoundSet>()

    private var lastDistance = 0.0
    private var lastNavigationState = NavigationState.NONE

    fun updateAudio(state: NavigationState, distance: Double) {
        // The 15 is measured from the distance last handled, so 100 then 110 is skipped and 120 is not.
        if (abs(distance - lastDistance)  > tolerance || distance == 0.0) {
            // Only the move into out-of-route queues the cue, so repeated out-of-route updates add
            // nothing.
            if (state == NavigationState.OUT_OF_ROUTE &&
                    lastNavigationState != NavigationState.OUT_OF_ROUTE) {
                cachedAudioList.clear()

                cachedAudioList.addAll(audioList)

                // This is a placeholder point at zero. Its set carries NO_SOUND and gains
                // OUT_OF_ROUTE in its collection.
                val point = RouteCommand(RoutePointType.NORMAL, 0.0, 0.0)

                val sound = RouteSoundSet(point, RouteSoundType.NO_SOUND)

                sound.soundsCollection.add(RouteSoundType.OUT_OF_ROUTE)

                audioList.add(sound)
            } else if (state != NavigationState.OUT_OF_ROUTE) {
                audioList.clear()

                audioList.addAll(cachedAudioList)

                cachedAudioList.clear()

                for (sound in sounds) {
                    // A set matches when it lies within 15 on either side, so at distance 500 the
                    // sets from 486 to 514 are added.
                    if (abs(distance - sound.distanceAtRoute) < tolerance) {
                        audioList.add(sound)
                    }
                }
            }

            // Skipped updates leave these unchanged, so the 15 threshold always compares against
            // the last handled distance.
            lastNavigationState = state
            lastDistance = distance
        }
    }

    /**
     * Each call returns a copy and clears the queue, so a queued set is returned only once.
     */
    fun getAudio(): MutableList<RouteSoundSet> {
        val result = mutableListOf<RouteSoundSet>()

        result.addAll(audioList)

        audioList.clear()

        return result
    }
}
