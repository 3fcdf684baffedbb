package pl.norririo.framework.guide.converters

import android.database.Cursor

/**
 * The text at [index], or null when the query lacks the column (-1) or the value is NULL.
 */
internal fun Cursor.stringAt(index: Int): String? =
    if (index == -1 || isNull(index)) null else getString(index)
