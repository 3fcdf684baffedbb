package pl.norririo.framework.core_database.extensions

import android.database.Cursor

/**
 * Null for a missing column (index -1) and for SQL NULL.
 */
fun Cursor.getNullableString(index: Int): String? =
    if (index == -1 || isNull(index)) null else getString(index)

/**
 * "multimedia.id" becomes "id": the name a cursor gives a column selected with its table.
 */
fun String.removeTableName(): String = substringAfter('.')

/**
 * "title AS name" becomes "name", the name the cursor uses for an aliased column; other strings
 * are returned as they are.
 */
fun String.removeIfAlias(): String {
    val alias = Regex("\\s+as\\s+", RegexOption.IGNORE_CASE).split(this)
    return alias.last().trim()
}

private val sqlIdentifier = Regex("[A-Za-z_][A-Za-z0-9_]*")

/**
 * Table and column names can't be bound as parameters, so names that come from files are checked
 * to be plain identifiers before they are put into SQL.
 */
internal fun String.requireSqlIdentifier(): String =
    also { require(sqlIdentifier.matches(it)) { "Not an SQL identifier: $it" } }
