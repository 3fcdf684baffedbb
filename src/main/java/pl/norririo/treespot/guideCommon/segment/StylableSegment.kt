package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

/** A route segment ready to be drawn on the map: the segment's geometry with the styles it is drawn in. */
sealed class StylableSegment : MapSegment {

    data class Styled(
        val segment: RouteSegment,
        val styles: List<SegmentStyle>,
        val styleKey: String,
    ) : StylableSegment(), MapSegment by segment
}
