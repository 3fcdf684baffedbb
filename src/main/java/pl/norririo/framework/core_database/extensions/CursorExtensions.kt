package pl.norririo.framework.core_database.extensions

import android.database.Cursor

fun Cursor.getNullableString(index: Int): String? =
    if (index == -1 || isNull(index)) null else getString(index)

/** "multimedia.id" becomes "id", the name a cursor gives a column selected with its table. */
fun String.removeTableName(): String = substringAfter('.')

fun String.removeIfAlias(): String {
    val alias = Regex("\\s+as\\s+", RegexOption.IGNORE_CASE).split(this)
    return alias.last().trim()
}

private val sqlIdentifier = Regex("[A-Za-z_][A-Za-z0-9_]*")

internal fun String.requireSqlIdentifier(): String =
    also { require(sqlIdentifier.matches(it)) { "Not an SQL identifier: $it" } }
