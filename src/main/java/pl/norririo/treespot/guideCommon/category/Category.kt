/*
 * Categories come in two shapes: a child holding its parent's id, and a parent holding its
 * children. Both share an id, a name, an optional type, and icon and marker strings.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

sealed class Category {
    abstract val id: Int
    abstract val name: String
    abstract val type: CategoryType?
    abstract val icon: String
    abstract val marker: String

    data class Child(
        override val id: Int,
        override val name: String,
        override val type: CategoryType?,
        override val icon: String,
        override val marker: String,
        val parentId: Int,
    ) : Category()

    data class Parent(
        override val id: Int,
        override val name: String,
        override val type: CategoryType?,
        override val icon: String,
        override val marker: String,
        val children: List<Child>,
    ) : Category()
}
