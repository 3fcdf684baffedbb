/*
 * Runs a navigation session over a route and turns each GPS position into a NavigationMessage. The
 * route is given directly or found with RouteFinder from segments, a start and a destination. A
 * null route gives an empty NavigationRoute. The route's sound sets feed an AudioManager, which
 * AvailableSounds also uses. updatePosition moves the user, updates the audio, and then reads the
 * route status into the message.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class Navigation(val route: Route?) {
    private val navigationRoute: NavigationRoute
    private val audioManager: AudioManager
    private val availableSounds: AvailableSounds

    constructor(segments: List<RouteSegment>, start: LatLngAlt, destination: LatLngAlt): this(
        RouteFinder(segments).findRoute(start, destination))


    init {
        // A null route, for example when no route is found, gives an empty point list instead of
        // an exception.
        val points = route?.points ?: listOf()

        navigationRoute = NavigationRoute(points)

        val sounds = navigationRoute.getSoundSetList()

        audioManager = AudioManager(sounds)
        availableSounds = AvailableSounds(TreespotApplication.application, audioManager)
    }

    fun updatePosition(position: LatLngAlt): NavigationMessage {
        // This must run first so that state and currentDistance reflect the new position before
        // the audio and the message read them.
        navigationRoute.moveUserToLocation(position)

        audioManager.updateAudio(navigationRoute.state(), navigationRoute.currentDistance)

        println("NAv Route ${navigationRoute.currentDistance}")

        return NavigationMessage(
                navigationRoute.state(),
                navigationRoute.getStatusText(DatabaseInterferer.context) ?: "",
                navigationRoute.getStatusImageResourceId(),
                navigationRoute.currentDistance,
                navigationRoute.currentSpeed,
                navigationRoute.totalDistance(),
                availableSounds.sounds)
    }
}
