package pl.norririo.library.sqlbuilder.filter.Options

import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.toSqlArgument

/** One WHERE condition on a column. */
sealed class FilterOption(val column: Column) {

    abstract val sql: String
    abstract val args: List<Any>

    /**
     * column = value; a null value means IS NULL.
     */
    class EQ(column: Column, val value: Any?) : FilterOption(column) {
        override val sql: String
            get() = if (value == null) "${column.name} IS NULL" else "${column.name} = ?"
        override val args: List<Any>
            get() = listOfNotNull(value).map(::toSqlArgument)
    }

    /** column IN (values); an empty collection matches no row. */
    class IN(column: Column, val values: Collection<Any?>) : FilterOption(column) {
        override val args: List<Any>
            get() = values.filterNotNull().map(::toSqlArgument)
        override val sql: String
            get() = "${column.name} IN (${args.joinToString(", ") { "?" }})"
    }

    /**
     * from <= column <= to.
     */
    class BETWEEN(column: Column, val from: Any, val to: Any) : FilterOption(column) {
        override val sql: String get() = "${column.name} BETWEEN ? AND ?"
        override val args: List<Any> get() = listOf(toSqlArgument(from), toSqlArgument(to))
    }
}
