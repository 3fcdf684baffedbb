/*
 * Describes a MAX aggregate whose alias comes from the column; for example, trip.distance gives
 * max_trip_distance.
 */
package pl.norririo.framework.treespot_database

import android.database.Cursor

class MaxClause(val column: String) {

    val alias: String = "max_" + column.replace('.', '_')

    val sql: String
        get() = "MAX($column) AS $alias"

    fun getIndex(cursor: Cursor): Int = cursor.getColumnIndexOrThrow(alias)
}
