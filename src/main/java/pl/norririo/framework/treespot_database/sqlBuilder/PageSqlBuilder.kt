/*
 * Builds page queries that look pages up by slug and take name and content from page_translation.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class PageSqlBuilder : SqlBuilder<PageSqlBuilder>("page") {

    /**
     * A page is found by its slug column.
     */
    fun filterBySlug(option: Column.(Column) -> FilterOption): PageSqlBuilder =
        filter(Column("page.slug"), option)

    /** The HTML content in the current language. */
    fun withContent(): PageSqlBuilder = joinPageTranslation().select("page_translation.content")

    fun withName(): PageSqlBuilder = joinPageTranslation().select("page_translation.name")

    /**
     * withContent and withName both use this join with the same arguments.
     */
    private fun joinPageTranslation(): PageSqlBuilder = joinTranslation("page_translation", "page_id")
}
