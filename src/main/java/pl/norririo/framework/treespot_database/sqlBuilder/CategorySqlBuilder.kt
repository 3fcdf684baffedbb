package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * Queries the item categories with their names in the current language.
 */
class CategorySqlBuilder : SqlBuilder<CategorySqlBuilder>("category") {

    /**
     * Id, parent id (0 for a top-level category), type, icon, marker and name.
     */
    fun withAll(): CategorySqlBuilder =
        joinTranslation("category_translation", "category_id").select(
            "category.parent_id",
            "category.type",
            "category.icon",
            "category.marker",
            "category_translation.name",
        )

    /**
     * Keeps the categories linked to the item whose id [itemId] gives, through item_has_category.
     */
    fun filterByItemIdFromItemHasCategory(itemId: () -> Int): CategorySqlBuilder =
        join("item_has_category", "JOIN item_has_category ON item_has_category.category_id = category.id")
            .filter(Column("item_has_category.item_id")) { equal(itemId()) }
}
