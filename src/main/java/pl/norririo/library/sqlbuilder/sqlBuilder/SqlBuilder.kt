/*
 * A self-typed fluent base for SELECT queries. The protected select, join, filter, where and sort
 * methods store lambdas or options in insertion-ordered maps, where a repeated key replaces the
 * entry but keeps its first position. buildSql writes the clauses in SQL order, running each
 * lambda at that point and collecting its args in placeholder order. By default it resets all
 * settings afterwards.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder

import java.util.Locale
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

abstract class SqlBuilder<B : SqlBuilder<B>>(protected val table: String) {

    private var distinct = true
    private var aggregate = false
    private val columns = LinkedHashMap<String, () -> SqlPart>()
    private val joins = LinkedHashMap<String, () -> SqlPart>()
    /**
     * Keyed by column name for filter, so a second filter on the same column replaces the first
     * instead of adding an AND.
     */
    private val filters = LinkedHashMap<String, () -> SqlPart>()
    private val sorts = LinkedHashMap<String, SortOption>()
    private var limit: SqlPart? = null

    /** Always selected first (except in aggregate queries): the row id every converter reads. */
    protected open val defaultColumns: List<String>
        get() = listOf("$table.id")

    /** Appended after the caller's sorts, for builders whose rows only make sense in one order. */
    protected open val defaultSorts: List<SortOption>
        get() = emptyList()

    /**
     * Read inside joinTranslation's lambda, so the default locale at build time decides the bound
     * language.
     */
    protected val language: String
        get() = Locale.getDefault().language

    /**
     * Valid only when each subclass passes itself as B, as in class X : SqlBuilder<X>.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun self(): B = this as B

    /** Every query has DISTINCT by default so that joins never repeat a row. */
    fun removeDistinct(): B {
        distinct = false
        return self()
    }

    fun limit(count: Int, offset: Int = 0): B {
        limit = SqlPart("LIMIT ? OFFSET ?", listOf(count.toLong(), offset.toLong()))
        return self()
    }

    fun buildSql(clear: Boolean = true): RawSql {
        val args = mutableListOf<Any>()
        fun Collection<() -> SqlPart>.render(): List<String> = map { create ->
            val part = create()
            args.addAll(part.args)
            part.sql
        }

        // Default columns already selected under the same key are not repeated, and aggregate
        // queries drop them. With defaultColumns [shop.id] and select("shop.name"), the query
        // starts SELECT DISTINCT shop.id, shop.name FROM shop.
        val defaults = if (aggregate) emptyList() else defaultColumns.filter { it !in columns }
        val selected = defaults.map { column -> { SqlPart(column) } } + columns.values
        val sql = StringBuilder("SELECT ")
        if (distinct) sql.append("DISTINCT ")
        sql.append(selected.render().joinToString(", "))
        sql.append(" FROM ").append(table)
        joins.values.render().forEach { join -> sql.append(' ').append(join) }
        val conditions = filters.values.render()
        if (conditions.isNotEmpty()) {
            // Each condition is parenthesised so an OR inside one cannot bind to its neighbours.
            sql.append(" WHERE ").append(conditions.joinToString(" AND ") { "($it)" })
        }
        // Default sorts come after the caller's and are skipped for columns the caller already
        // sorts; sort options carry no args.
        val order = sorts.values + defaultSorts.filter { it.column.name !in sorts }
        if (order.isNotEmpty()) {
            sql.append(" ORDER BY ").append(order.joinToString(", ") { it.sql })
        }
        limit?.let {
            sql.append(' ').append(it.sql)
            args.addAll(it.args)
        }
        if (clear) clear()
        return RawSql(sql.toString(), args)
    }

    private fun clear() {
        distinct = true
        aggregate = false
        columns.clear()
        joins.clear()
        filters.clear()
        sorts.clear()
        limit = null
    }

    protected fun select(vararg expressions: String): B {
        expressions.forEach { expression -> columns[expression] = { SqlPart(expression) } }
        return self()
    }

    /** The query then returns one row and no id column. */
    protected fun selectAggregate(expression: String): B {
        aggregate = true
        return select(expression)
    }

    protected fun select(key: String, create: () -> SqlPart): B {
        columns[key] = create
        return self()
    }

    /** One join per [alias]; [create] runs at build time. */
    protected fun join(alias: String, create: () -> SqlPart): B {
        joins[alias] = create
        return self()
    }

    protected fun join(alias: String, clause: String): B = join(alias) { SqlPart(clause) }

    /**
     * LEFT JOIN keeps rows that have no translation in the current language; the join is keyed by
     * the translation table's name.
     */
    protected fun joinTranslation(translationTable: String, foreignKey: String): B =
        join(translationTable) {
            SqlPart(
                "LEFT JOIN $translationTable ON $translationTable.$foreignKey = $table.id" +
                    " AND $translationTable.language = ?",
                listOf(language)
            )
        }

    protected fun <C : Column> filter(column: C, option: C.(C) -> FilterOption): B {
        // Unlike where, the option is evaluated now, with the column as receiver and argument,
        // e.g. filter(name) { equalTo("x") }, and only its SQL and args are kept.
        val filterOption = column.option(column)
        filters[column.name] = { SqlPart(filterOption.sql, filterOption.args) }
        return self()
    }

    protected fun where(key: String, create: () -> SqlPart): B {
        filters[key] = create
        return self()
    }

    protected fun <C : Column> sort(column: C, option: (C) -> SortOption): B {
        // A later sort on the same column replaces the option but keeps the column's first
        // position in ORDER BY.
        sorts[column.name] = option(column)
        return self()
    }
}
