package pl.norririo.treespot.coretreespotbridge.map

/** A point drawn on the map, in degrees. */
interface MapPoint {
    val latitude: Double
    val longitude: Double
    val zoom: Int
}
