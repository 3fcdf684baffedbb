/*
 * Everything the cumulative map draws; lists start empty, and a null cameraTarget or selectedItem
 * means no camera move or no cloud.
 */
package pl.norririo.treespot.appGuide.map.viewData

import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.trip.Trip

data class CumulativeMapViewState(
    val places: List<Place> = emptyList(),
    val trips: List<Trip> = emptyList(),
    val segments: List<StylableSegment> = emptyList(),
    val cameraTarget: CameraTarget? = null,
    val selectedItem: CumulativeMapItem? = null
)
