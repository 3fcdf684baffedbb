/*
 * A category list, either flat children or parents with their children. filterByType returns a
 * hierarchy of the same shape that keeps only categories of the type.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

sealed class CategoryHierarchy {

    abstract fun filterByType(type: CategoryType): CategoryHierarchy

    data class Single(val categories: List<Category.Child>) : CategoryHierarchy() {
        override fun filterByType(type: CategoryType): CategoryHierarchy =
            Single(categories.filter { it.type == type })
    }

    /**
     * A parent must match the type itself, so a matching child under a non-matching parent is
     * dropped; a null type never matches.
     */
    data class Double(val parents: List<Category.Parent>) : CategoryHierarchy() {
        override fun filterByType(type: CategoryType): CategoryHierarchy =
            Double(
                parents
                    .filter { it.type == type }
                    .map { parent -> parent.copy(children = parent.children.filter { it.type == type }) }
            )
    }
}
