/*
 * A closed type of map segments; Styled wraps a RouteSegment and delegates every MapSegment member
 * to it, adding a style list and a style key.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

sealed class StylableSegment : MapSegment {

    data class Styled(
        val segment: RouteSegment,
        val styles: List<SegmentStyle>,
        val styleKey: String,
    ) : StylableSegment(), MapSegment by segment
}
