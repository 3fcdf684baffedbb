package pl.norririo.framework.treespot_database.types

/** planner.type stores the name. */
enum class PlannerType {
    /** The user's favourites. */
    REGULAR_TREESPOT,
}
