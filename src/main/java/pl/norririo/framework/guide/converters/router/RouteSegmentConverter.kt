/*
 * Fills a RouteSegment from one database cursor row that joins segment columns with the trip's
 * reverse flag. Bounds, colour, distance, node ids, zoom and direction are read by fixed position.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

open class RouteSegmentConverter : ConverterImpl<RouteSegment>() {

    /**
     * Order matters: convert reads indexes[0] to indexes[9] in exactly this sequence, so inserting
     * or reordering a column shifts every read.
     */
    override val columns: MutableList<String>
        get() = mutableListOf(
                "route_segment.max_latitude",
                "route_segment.max_longitude",
                "route_segment.min_latitude",
                "route_segment.min_longitude",
                "route_segment.color",
                "route_segment.distance",
                "route_segment.node_end_id",
                "route_segment.node_start_id",
                "route_segment.zoom",
                "trip_has_route_segment.reverse"
        )

    override fun createInstance(id: Int): RouteSegment {
        return RouteSegment(id = id)
    }

    override fun convert(cursor: Cursor, entity: RouteSegment): Int {
        // A missing column (index -1) yields 0.0, which the bound checks below treat as having no
        // value.
        val biggestLatitude: Double = if (indexes[0] != -1) cursor.getDouble(indexes[0]) else 0.0
        val biggestLongitude: Double = if (indexes[1] != -1) cursor.getDouble(indexes[1]) else 0.0
        val smallestLatitude: Double = if (indexes[2] != -1) cursor.getDouble(indexes[2]) else 0.0
        val smallestLongitude: Double = if (indexes[3] != -1) cursor.getDouble(indexes[3]) else 0.0
        // When an index is -1 the column is not read, and that field keeps its default from
        // createInstance.
        if (indexes[4] != -1) {
            entity.color = cursor.getInt(indexes[4])
        }
        // A corner is used only if both coordinates are non-zero; for example, latitude 50.1 with
        // longitude 0.0 falls to the fallback.
        if (smallestLatitude != 0.0 && smallestLongitude != 0.0) {
            entity.southWest = LatLng(smallestLatitude, smallestLongitude)
        } else {
            entity.southWest = LatLng(90.0, 180.0) //no bounds: south-west corner set to the opposite extreme
        }
        if (biggestLatitude != 0.0 && biggestLongitude != 0.0) {
            entity.northEast = LatLng(biggestLatitude, biggestLongitude)
        } else {
            entity.northEast = LatLng(-90.0, -180.0) //no bounds: north-east corner set to the opposite extreme
        }

        if (indexes[5] != -1) entity.distance = cursor.getDouble(indexes[5])
        if (indexes[6] != -1) entity.endNodeId = cursor.getInt(indexes[6])
        if (indexes[7] != -1) entity.startNodeId = cursor.getInt(indexes[7])
        if (indexes[8] != -1) entity.zoom = cursor.getInt(indexes[8])
        // Any non-zero stored value means the segment is traversed in reverse.
        if (indexes[9] != -1) entity.reversed = cursor.getInt(indexes[9]) != 0

        // The returned 10 equals the number of entries in columns.
        return 10
    }

}
