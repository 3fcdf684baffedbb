package pl.norririo.library.sqlbuilder.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * A column a builder filters or sorts by, named "table.column". It is the receiver and the argument
 * of the builders' filter lambdas, so `filterById { equal(5) }`, `filterById { it.equal(5) }` and
 * `filterByType { "type".asColumn() equalTo x }` all read naturally.
 */
open class Column(val name: String) {

    /**
     * The table part of [name], used to qualify the bare names given to [asColumn].
     */
    val table: String
        get() = name.substringBeforeLast('.', missingDelimiterValue = "")

    fun equal(value: Any?): FilterOption = FilterOption.EQ(this, value)

    infix fun equalTo(value: Any?): FilterOption = FilterOption.EQ(this, value)

    /**
     * A bare name is taken from this column's table ("type" on item.id gives item.type), so it
     * stays unambiguous when the query joins other tables with the same column name.
     */
    fun String.asColumn(): Column =
        if (contains('.') || table.isEmpty()) Column(this) else Column("$table.$this")

    override fun toString(): String = name
}
