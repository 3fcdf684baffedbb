/*
 * Builds category queries with translated names, optionally limited to the categories linked to
 * one item.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class CategorySqlBuilder : SqlBuilder<CategorySqlBuilder>("category") {

    fun withAll(): CategorySqlBuilder =
        joinTranslation("category_translation", "category_id").select(
            "category.parent_id",
            "category.type",
            "category.icon",
            "category.marker",
            "category_translation.name",
        )

    /**
     * This is an inner join through item_has_category, so only categories linked to the given item
     * remain.
     */
    fun filterByItemIdFromItemHasCategory(itemId: () -> Int): CategorySqlBuilder =
        join("item_has_category", "JOIN item_has_category ON item_has_category.category_id = category.id")
            .filter(Column("item_has_category.item_id")) { equal(itemId()) }
}
