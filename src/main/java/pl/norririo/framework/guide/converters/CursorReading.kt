/*
 * Returns null for a missing column (-1) or SQL NULL.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor

internal fun Cursor.stringAt(index: Int): String? =
    if (index == -1 || isNull(index)) null else getString(index)
