/*
 * Serves category data from the framework database as the shared category model. The full
 * hierarchy is loaded once per current locale and kept in an LRU cache. Later calls for that
 * locale reuse it and apply the optional type filter on the way out. The categories of a single
 * item are queried fresh on each call.
 */
package pl.norririo.treespot.navFrameworkRepository.category

import android.util.LruCache
import java.util.Locale
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId

class CategoryBridgeRepository : CategoryRepository {

    private val _1_MB_SIZE = 1024 * 1024

    /**
     * Without a `sizeOf` override, each entry counts as 1, so this limit caps the number of
     * locales kept, not bytes.
     */
    private val lruCache = LruCache<Locale, CategoryHierarchy>(_1_MB_SIZE)

    private val categoryRepository = pl.norririo.framework.guide.repository.CategoryRepository()

    /**
     * The cache holds the unfiltered hierarchy, so one entry per locale answers requests for every
     * type, including null.
     */
    override suspend fun getCategories(type: CategoryType?): CategoryHierarchy {
        val locale = LanguageManager.currentLocale
        return (lruCache[locale]
            ?: run {
                val localeResults = loadCategoryHierarchy()
                lruCache.put(locale, localeResults)
                localeResults
            }).filteredResult(type)
    }

    /**
     * A null type returns the hierarchy unchanged; otherwise `filterByType` builds the narrowed
     * result.
     */
    private fun CategoryHierarchy.filteredResult(type: CategoryType?): CategoryHierarchy {
        return type?.let { filterByType(type) } ?: this
    }

    private fun loadCategoryHierarchy(): CategoryHierarchy {
        val allCategories = CategorySqlBuilder().withAll()
        return Categories(categoryRepository.simpleGetAndConvertItems(allCategories.buildSql())).hierarchy
    }

    /**
     * This call bypasses the cache and queries the item-to-category link on every call.
     */
    override suspend fun getCategoriesOf(id: ItemId): List<Category.Child> {
        val itemCategoriesSql =
            CategorySqlBuilder().withAll()
                .filterByItemIdFromItemHasCategory { id.id }
                .removeDistinct()
                .buildSql()
        // The result is only the non-top-level categories; linked categories with parentId 0 are
        // dropped.
        return Categories(categoryRepository.simpleGetAndConvertItems(itemCategoriesSql)).getChildCategories()
    }


}
