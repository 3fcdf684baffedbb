/*
 * Loads categories as a hierarchy, optionally by type, and the child categories an item belongs
 * to.
 */
package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId

interface CategoryRepository {

    /** Every category when [type] is null. */
    suspend fun getCategories(type: CategoryType?): CategoryHierarchy

    suspend fun getCategoriesOf(id: ItemId): List<Category.Child>
}
