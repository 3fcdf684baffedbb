package pl.norririo.treespot.coretreespotbridge.map

/**
 * A line drawn on the map through [points]. Styles are looked up by [id]; the segment is drawn
 * only from [zoom] (less the drawing offset) upwards.
 */
interface MapSegment {
    val id: Int
    val zoom: Int

    /**
     * True when the segment is walked from its last stored point to its first, which swaps
     * [firstPoint] and [lastPoint].
     */
    val isReversed: Boolean
    val firstPoint: MapPoint
    val lastPoint: MapPoint
    val points: List<MapPoint>

    /**
     * False when the segment's bounds are inverted, i.e. it has no area worth drawing.
     */
    fun intersectsCoordinateRegion(): Boolean
}
