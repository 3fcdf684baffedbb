/*
 * Reads only a route point's segment id and coordinates, so its query stays small. Coordinates
 * start at 0.0 and stay there if a column is missing.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

/**
 * Open so subclasses can read more columns after the three this one consumes.
 */
open class FastRoutePointConverter : ConverterImpl<RoutePoint>() {

    override val columns: MutableList<String>
        get() = mutableListOf(
            "route_point.route_segment_id",
            "route_point.latitude",
            "route_point.longitude",
        )

    override fun createInstance(id: Int): RoutePoint = RoutePoint(0.0, 0.0, id = id)

    override fun convert(cursor: Cursor, entity: RoutePoint): Int {
        if (indexes[0] != -1) entity.segmentId = cursor.getInt(indexes[0])
        if (indexes[1] != -1) entity.latitude = cursor.getDouble(indexes[1])
        if (indexes[2] != -1) entity.longitude = cursor.getDouble(indexes[2])
        // Subclasses should read their own columns from index 3 on.
        return 3
    }
}
