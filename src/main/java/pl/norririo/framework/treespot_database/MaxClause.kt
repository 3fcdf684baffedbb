package pl.norririo.framework.treespot_database

import android.database.Cursor

class MaxClause(val column: String) {

    /**
     * "trip.distance" gives "max_trip_distance".
     */
    val alias: String = "max_" + column.replace('.', '_')

    val sql: String
        get() = "MAX($column) AS $alias"

    /**
     * Throws IllegalArgumentException when the query did not select this clause.
     */
    fun getIndex(cursor: Cursor): Int = cursor.getColumnIndexOrThrow(alias)
}
