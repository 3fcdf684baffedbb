/*
 * A node's role in a route: ordinary, start or finish.
 */
package pl.norririo.treespot.coretreespotbridge.router.node

enum class RouteNodeType {
    NORMAL,
    START,
    FINISH,
}
