/*
 * Each option renders one WHERE condition on its column as SQL text with ? placeholders, plus args
 * already converted by toSqlArgument in placeholder order.
 */
package pl.norririo.library.sqlbuilder.filter.Options

import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.toSqlArgument

sealed class FilterOption(val column: Column) {

    abstract val sql: String
    abstract val args: List<Any>

    class EQ(column: Column, val value: Any?) : FilterOption(column) {
        // A null value renders IS NULL with no argument, because = NULL matches no row in SQL.
        override val sql: String
            get() = if (value == null) "${column.name} IS NULL" else "${column.name} = ?"
        override val args: List<Any>
            get() = listOfNotNull(value).map(::toSqlArgument)
    }

    /** An empty collection matches no row. */
    class IN(column: Column, val values: Collection<Any?>) : FilterOption(column) {
        override val args: List<Any>
            get() = values.filterNotNull().map(::toSqlArgument)
        /**
         * Placeholders are counted from args after nulls are dropped, so values [1, null, 3]
         * render IN (?, ?) with args 1 and 3 as Longs.
         */
        override val sql: String
            get() = "${column.name} IN (${args.joinToString(", ") { "?" }})"
    }

    class BETWEEN(column: Column, val from: Any, val to: Any) : FilterOption(column) {
        override val sql: String get() = "${column.name} BETWEEN ? AND ?"
        override val args: List<Any> get() = listOf(toSqlArgument(from), toSqlArgument(to))
    }
}
