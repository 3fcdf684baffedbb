package pl.norririo.treespot.coretreespotbridge.map

interface MapSegment {
    val id: Int
    val zoom: Int

    val isReversed: Boolean
    val firstPoint: MapPoint
    val lastPoint: MapPoint
    val points: List<MapPoint>

    /** False when the segment's bounds are inverted, i.e. it has no area worth drawing. */
    fun intersectsCoordinateRegion(): Boolean
}
