/*
 * Renders one ORDER BY term for a column, ascending or descending; SqlBuilder keys sort options by
 * the column's name.
 */
package pl.norririo.library.sqlbuilder.sorter

import pl.norririo.library.sqlbuilder.sqlBuilder.Column

sealed class SortOption(val column: Column) {

    abstract val sql: String

    class ASC(column: Column) : SortOption(column) {
        override val sql: String get() = "${column.name} ASC"
    }

    class DESC(column: Column) : SortOption(column) {
        override val sql: String get() = "${column.name} DESC"
    }
}
