/*
 * Reads cursors leniently: a converter collects the rows, and columns are looked up by name,
 * giving null or a zero default when absent or NULL.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

/**
 * The cursor is closed afterwards; rows for which convertRow returns null are skipped.
 */
internal fun <T> convertRows(cursor: Cursor, convertRow: (Cursor) -> T?): List<T> = cursor.use {
    val rows = ArrayList<T>(it.count)
    while (it.moveToNext()) convertRow(it)?.let(rows::add)
    rows
}

/**
 * Columns are found by their bare names; a column the query lacks, or a NULL, reads as null.
 */
internal fun Cursor.longOrNull(column: String): Long? =
    getColumnIndex(column).takeIf { it != -1 && !isNull(it) }?.let { getLong(it) }

/**
 * Narrows the long to Int; an absent or NULL column gives default.
 */
internal fun Cursor.intOf(column: String, default: Int = 0): Int = longOrNull(column)?.toInt() ?: default

internal fun Cursor.doubleOf(column: String): Double =
    getColumnIndex(column).takeIf { it != -1 && !isNull(it) }?.let { getDouble(it) } ?: 0.0

internal fun Cursor.stringOrNull(column: String): String? =
    getColumnIndex(column).takeIf { it != -1 && !isNull(it) }?.let { getString(it) }

internal fun Cursor.hasColumn(column: String): Boolean = getColumnIndex(column) != -1
