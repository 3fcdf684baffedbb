/*
 * A mutable point that is both a LatLngAlt and a MapPoint. Altitude, id, zoom and segmentId
 * default to 0, and type defaults to NORMAL.
 */
package pl.norririo.treespot.coretreespotbridge.router.point

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

class RoutePoint(
    override var latitude: Double,
    override var longitude: Double,
    override var altitude: Double = 0.0,
    override val id: Int = 0,
) : Entity(id), LatLngAlt, MapPoint {

    override var zoom: Int = 0

    /** The router groups points into segments by it. */
    var segmentId: Int = 0

    var type: RoutePointType = RoutePointType.NORMAL
}
