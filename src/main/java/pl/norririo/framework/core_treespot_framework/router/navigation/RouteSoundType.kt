/*
 * Sounds the route guidance can play, each with its sound resource name; NO_SOUND has no resource.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

enum class RouteSoundType(val resourceName: String?) {
    NO_SOUND(null),
    TURN_LEFT("router_turn_left"),
    TURN_RIGHT("router_turn_right"),
    GO_STRAIGHT("router_go_straight"),
    FINISH("router_finish"),
    OUT_OF_ROUTE("router_out_of_route")
}
