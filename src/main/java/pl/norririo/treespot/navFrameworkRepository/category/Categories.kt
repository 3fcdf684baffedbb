/*
 * Splits a flat list of item categories into top-level parents (parentId 0) and everything else,
 * and builds two-level views from them. The split happens once, at construction. Children can be
 * read as a flat list, or nested under their parents through `hierarchy`.
 */
package pl.norririo.treespot.navFrameworkRepository.category

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy

class Categories(itemCategoryList: List<ItemCategory>) {

    // Top-level categories have no parent (parentId == 0)
    private val parentCategories = itemCategoryList.filter { it.parentId == 0 }
    /**
     * `-` removes every element equal to one in parentCategories, so this keeps each category
     * whose parentId is not 0.
     */
    private val childCategories = itemCategoryList - parentCategories

    fun getChildCategories(): List<Category.Child> {
        return childCategories.map { it.toCategory() }
    }


    /**
     * Rebuilt on every read and not stored, so callers that reuse it should keep the returned
     * value.
     */
    val hierarchy: CategoryHierarchy
        get() = createHierarchy(parentCategories, childCategories)

    private fun createHierarchy(
        legacyParentCategories: List<ItemCategory>,
        children: List<ItemCategory>
    ): CategoryHierarchy {
        val categories: List<Category.Child> = children.map { category ->
            category.toCategory()
        }
        // Each parent gets the children whose parentId equals its id; for example, parent 5 gets a
        // child with parentId 5. A child whose parent is not in the list appears under no parent.
        val parentCategories = legacyParentCategories.map { parentCategory ->
            parentCategory.toParentCategory(categories.filter { it.parentId == parentCategory.id })
        }
        return CategoryHierarchy.Double(parentCategories)
    }

    private fun singleLevelHierarchy(children: List<ItemCategory>): CategoryHierarchy {
        val categories = children.map { it.toCategory() }
        return CategoryHierarchy.Single(categories)
    }

    private fun ItemCategory.toCategory() = Category.Child(
        id,
        name,
        type,
        icon,
        marker,
        parentId
    )

    private fun ItemCategory.toParentCategory(childCategories: List<Category.Child>) = Category.Parent(
        id,
        name,
        type,
        icon,
        marker,
        childCategories
    )

}
