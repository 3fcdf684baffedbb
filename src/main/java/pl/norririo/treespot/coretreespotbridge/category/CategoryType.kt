package pl.norririo.treespot.coretreespotbridge.category

/**
 * The kind of items a category groups. SQL filters bind it by name, so the item type column holds
 * "TRIP" or "EVENT".
 */
enum class CategoryType {
    TRIP,
    EVENT,
}
