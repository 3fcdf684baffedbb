/*
 * Finished statements, fragments with their own args, and the value conversion used for binding.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder

/** [args] are bound to the `?` placeholders in order. */
data class RawSql(
    val sql: String,
    val args: List<Any> = emptyList(),
)

class SqlPart(val sql: String, val args: List<Any> = emptyList())

/**
 * Booleans become 1 or 0, other integers widen to Long, Float to Double, Char and enums (by name)
 * to String; any other type, such as a Date, throws IllegalArgumentException.
 */
internal fun toSqlArgument(value: Any): Any = when (value) {
    is Boolean -> if (value) 1L else 0L
    is Int -> value.toLong()
    is Long -> value
    is Short -> value.toLong()
    is Byte -> value.toLong()
    is Double -> value
    is Float -> value.toDouble()
    is String -> value
    is Char -> value.toString()
    is Enum<*> -> value.name
    else -> throw IllegalArgumentException("Cannot bind ${value::class.java.name} as an SQL value")
}
