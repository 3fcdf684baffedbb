package pl.norririo.treespot.coretreespotbridge.map

/**
 * A point drawn on the map, in degrees. It is shown only from [zoom] (less the drawing offset)
 * upwards.
 */
interface MapPoint {
    val latitude: Double
    val longitude: Double
    val zoom: Int
}
