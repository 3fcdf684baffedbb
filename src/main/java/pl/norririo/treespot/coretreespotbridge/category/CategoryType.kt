/*
 * The kind of items a category groups.
 */
package pl.norririo.treespot.coretreespotbridge.category

enum class CategoryType {
    PLACE,
    TRIP,
    EVENT,
}
