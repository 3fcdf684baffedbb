package pl.norririo.framework.core_treespot_framework.router.navigation

/**
 * The cues played, in order, when the user reaches [command]'s place on the route; it starts with
 * [type] ([RouteSoundType.NO_SOUND] starts it empty).
 */
class RouteSoundSet(val command: RouteCommand, type: RouteSoundType) {

    val soundsCollection: MutableList<RouteSoundType> =
        if (type == RouteSoundType.NO_SOUND) mutableListOf() else mutableListOf(type)

    val distanceAtRoute: Double
        get() = command.distanceAtRoute
}
