/*
 * A table.column name that creates EQ filters and qualifies bare names with its own table.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/** [name] is "table.column". */
open class Column(val name: String) {

    val table: String
        get() = name.substringBeforeLast('.', missingDelimiterValue = "")

    fun equal(value: Any?): FilterOption = FilterOption.EQ(this, value)

    infix fun equalTo(value: Any?): FilterOption = FilterOption.EQ(this, value)

    /**
     * Inside a Column("shop.id") receiver, "name".asColumn() gives shop.name; dotted names, or any
     * name when this column has no table, stay unchanged.
     */
    fun String.asColumn(): Column =
        if (contains('.') || table.isEmpty()) Column(this) else Column("$table.$this")

    override fun toString(): String = name
}
