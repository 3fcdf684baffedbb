/*
 * Follows a walker along a fixed list of route points. Each position is placed on the route line
 * by the navigation library, which updates the distance covered, the speed and a state of on
 * route, out of route or finished. Turn cues are built once from the points, one per crossing plus
 * a finish cue. The first cue not yet passed drives the status text and image. Call
 * moveUserToLocation with each new position; the status methods only read what it left.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context
import android.os.SystemClock
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType
import pl.norririo.library.navigationLibrary.NavigationRoute as RouteLine

class NavigationRoute(private val points: List<RoutePoint>) {

    private val line = RouteLine(points)

    /**
     * Built once from the points and ordered by distance along the route, since the points are
     * accumulated in walking order.
     */
    private val cues: List<Pair<RouteCommand, RouteSoundType>> = createCues()

    /**
     * Metres along the route at the last on-route position; reset to 0 while out of route.
     */
    var currentDistance = 0.0
        private set

    /** Metres per second, between the last two positions. */
    var currentSpeed = 0.0
        private set

    private var state = NavigationState.NONE
    /**
     * Unlike currentDistance, this keeps its value through out-of-route spells and is passed to
     * locate as the progress so far.
     */
    private var travelledDistance = 0.0
    private var lastPosition: LatLngAlt? = null
    private var lastPositionTime = 0L

    fun totalDistance(): Double = line.totalDistance

    fun state(): NavigationState = state

    fun moveUserToLocation(position: LatLngAlt) {
        // Speed is updated first, so it changes even after finishing or when locate fails.
        updateSpeed(position)
        // FINISHED is final: later positions change only the speed.
        if (state == NavigationState.FINISHED) return
        // A null placement leaves the state and distances as they were, so the first position can
        // leave NONE in place.
        val placed = line.locate(position, travelledDistance, OUT_OF_ROUTE_DISTANCE) ?: return
        // For example, a position 40 m from the line turns OUT_OF_ROUTE and zeroes
        // currentDistance, while travelledDistance keeps the last progress.
        if (placed.distanceFromRoute > OUT_OF_ROUTE_DISTANCE) {
            state = NavigationState.OUT_OF_ROUTE
            currentDistance = 0.0
        } else {
            travelledDistance = placed.distanceAlong
            currentDistance = placed.distanceAlong
            // Arrival is at most 15 m before the end. On a 500 m route, 486 m covered leaves 14 m,
            // so the state becomes FINISHED.
            state = if (totalDistance() - currentDistance <= FINISH_DISTANCE) NavigationState.FINISHED
            else NavigationState.ON_ROUTE
        }
    }

    /**
     * Speed is the straight-line distance to the previous position divided by the elapsed real
     * time. The first position only records itself, and a zero interval leaves the old speed.
     */
    private fun updateSpeed(position: LatLngAlt) {
        val now = SystemClock.elapsedRealtime()
        lastPosition?.let { previous ->
            val seconds = (now - lastPositionTime) / 1000.0
            if (seconds > 0) currentSpeed = previous.distanceToPoint(position) / seconds
        }
        lastPosition = position
        lastPositionTime = now
    }

    /**
     * One sound set per cue, in cue order.
     */
    fun getSoundSetList(): List<RouteSoundSet> = cues.map { (command, sound) -> RouteSoundSet(command, sound) }

    /**
     * While on route, the text gets the rounded metres to the next cue: a cue at 120.4 with 100
     * covered gives 20. NONE and WAITING_FOR_LOCATION give null.
     */
    fun getStatusText(context: Context): String? = when (state) {
        NavigationState.OUT_OF_ROUTE -> context.getString(R.string.router_status_out_of_route)
        NavigationState.FINISHED -> context.getString(R.string.router_status_finished)
        NavigationState.ON_ROUTE -> nextCue()?.let { (command, sound) ->
            val distance = (command.distanceAtRoute - currentDistance).roundToInt()
            context.getString(textOf(sound), distance)
        }
        else -> null
    }

    fun getStatusImageResourceId(): Int? = when (state) {
        NavigationState.OUT_OF_ROUTE -> R.drawable.router_ic_out_of_route
        NavigationState.FINISHED -> R.drawable.router_ic_finish
        NavigationState.ON_ROUTE -> nextCue()?.let { (_, sound) -> imageOf(sound) }
        else -> null
    }

    /**
     * The first cue at or past the current distance. A cue exactly at the current distance still
     * counts, and fewer than two points leave none.
     */
    private fun nextCue() = cues.firstOrNull { (command, _) -> command.distanceAtRoute >= currentDistance }

    /**
     * Every type other than the three turn types, FINISH included, gets the finish-ahead text.
     */
    private fun textOf(sound: RouteSoundType): Int = when (sound) {
        RouteSoundType.TURN_LEFT -> R.string.router_status_turn_left
        RouteSoundType.TURN_RIGHT -> R.string.router_status_turn_right
        RouteSoundType.GO_STRAIGHT -> R.string.router_status_go_straight
        else -> R.string.router_status_finish_ahead
    }

    /**
     * Every type other than the three turn types gets the finish image.
     */
    private fun imageOf(sound: RouteSoundType): Int = when (sound) {
        RouteSoundType.TURN_LEFT -> R.drawable.router_ic_turn_left
        RouteSoundType.TURN_RIGHT -> R.drawable.router_ic_turn_right
        RouteSoundType.GO_STRAIGHT -> R.drawable.router_ic_go_straight
        else -> R.drawable.router_ic_finish
    }

    /**
     * Fewer than two points give no cues at all, not even a finish.
     */
    private fun createCues(): List<Pair<RouteCommand, RouteSoundType>> {
        if (points.size < 2) return emptyList()
        val cues = mutableListOf<Pair<RouteCommand, RouteSoundType>>()
        var distance = 0.0
        // distance adds up the point-to-point lengths, so each cue sits at its crossing's distance
        // along the route.
        points.forEachIndexed { index, point ->
            if (index > 0) distance += points[index - 1].distanceToPoint(point)
            // The last point gets no crossing cue, because it has no leg after it.
            if (point.type == RoutePointType.CROSS && index < points.size - 1) {
                val angle = turnAngle(index)
                // For example, -45 degrees is a left turn, 20 either way goes straight, and 45 is
                // a right turn.
                val sound = when {
                    abs(angle) < STRAIGHT_ANGLE -> RouteSoundType.GO_STRAIGHT
                    angle < 0 -> RouteSoundType.TURN_LEFT
                    else -> RouteSoundType.TURN_RIGHT
                }
                cues += RouteCommand(RoutePointType.CROSS, distance, angle) to sound
            }
        }
        // The finish cue sits at the summed length of all the legs.
        cues += RouteCommand(RoutePointType.NORMAL, distance, 0.0) to RouteSoundType.FINISH
        return cues
    }

    private fun turnAngle(index: Int): Double {
        val point = points[index]
        // Neighbours within 1 m of the crossing are skipped, since repeated points give no usable
        // bearing.
        val before = points.subList(0, index).lastOrNull { it.distanceToPoint(point) > SAME_PLACE_DISTANCE }
        val after = points.subList(index + 1, points.size).firstOrNull { it.distanceToPoint(point) > SAME_PLACE_DISTANCE }
        // With no distinct point on one side, the angle is 0, read as going straight.
        if (before == null || after == null) return 0.0
        val turn = bearing(point, after) - bearing(before, point)
        // Wraps the change of heading into the range -180 to 180. An incoming bearing of 350 and
        // an outgoing one of 10 give -340, which becomes 20, a slight right.
        return (turn + 540.0) % 360.0 - 180.0
    }

    /** Initial bearing in degrees clockwise from north. */
    private fun bearing(from: LatLngAlt, to: LatLngAlt): Double {
        val fromLatitude = Math.toRadians(from.latitude)
        val toLatitude = Math.toRadians(to.latitude)
        val longitudeChange = Math.toRadians(to.longitude - from.longitude)
        // Forward bearing on a sphere. atan2 gives -180 to 180, and due east is 90.
        val y = sin(longitudeChange) * cos(toLatitude)
        val x = cos(fromLatitude) * sin(toLatitude) - sin(fromLatitude) * cos(toLatitude) * cos(longitudeChange)
        return Math.toDegrees(atan2(y, x))
    }

    companion object {
        /**
         * Metres. This is passed to locate as its limit and is also the distance from the line at
         * which the state becomes OUT_OF_ROUTE.
         */
        const val OUT_OF_ROUTE_DISTANCE = 30.0
        /**
         * Metres still to go that count as arrival.
         */
        const val FINISH_DISTANCE = 15.0

        /** Degrees. */
        private const val STRAIGHT_ANGLE = 30.0
        /**
         * Metres; turnAngle treats neighbours this close as the same place.
         */
        private const val SAME_PLACE_DISTANCE = 1.0
    }
}
