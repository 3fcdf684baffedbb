package pl.norririo.treespot.coretreespotbridge.router.node

/**
 * The role of a node in one route search.
 */
enum class RouteNodeType {
    NORMAL,
    START,
    FINISH,
}
