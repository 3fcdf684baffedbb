/*
 * A map position in degrees, together with a zoom level.
 */
package pl.norririo.treespot.coretreespotbridge.map

/** Coordinates in degrees. */
interface MapPoint {
    val latitude: Double
    val longitude: Double
    val zoom: Int
}
