package pl.norririo.framework.treespot_database.types

/**
 * A list kept in the planner table; planner.type stores the name.
 */
enum class PlannerType {
    /** The user's favourites. */
    REGULAR_TREESPOT,
}
