/*
 * Reads a route node's coordinates into a new position object.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

open class RouteNodeConverter : ConverterImpl<RouteNode>() {

    override val columns: MutableList<String>
        get() = mutableListOf("route_node.latitude", "route_node.longitude")

    override fun createInstance(id: Int): RouteNode = RouteNode(BaseLatLngAlt(0.0, 0.0), id = id)

    override fun convert(cursor: Cursor, entity: RouteNode): Int {
        // A missing column keeps the current coordinate, which is 0.0 for a new instance.
        val latitude = if (indexes[0] != -1) cursor.getDouble(indexes[0]) else entity.position.latitude
        val longitude = if (indexes[1] != -1) cursor.getDouble(indexes[1]) else entity.position.longitude
        // Replaces the whole position rather than changing it in place.
        entity.position = BaseLatLngAlt(latitude, longitude)
        // Two columns consumed; subclasses read from index 2 on.
        return 2
    }
}
