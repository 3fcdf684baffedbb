package pl.norririo.treespot.coretreespotbridge.category

/** The kind of items a category groups. */
enum class CategoryType {
    PLACE,
    TRIP,
    EVENT,
}
