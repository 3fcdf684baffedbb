/*
 * Wraps a route command with the sounds to play for it, starting from one sound type, or from none
 * when the type is NO_SOUND.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

class RouteSoundSet(val command: RouteCommand, type: RouteSoundType) {

    val soundsCollection: MutableList<RouteSoundType> =
        if (type == RouteSoundType.NO_SOUND) mutableListOf() else mutableListOf(type)

    val distanceAtRoute: Double
        get() = command.distanceAtRoute
}
