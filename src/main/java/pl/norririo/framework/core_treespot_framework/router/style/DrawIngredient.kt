/*
 * Holds segments to draw in two variants: Basic carries only the segments, while Navigation also
 * carries lists of SegmentStyle keyed by Int.
 */
package pl.norririo.framework.core_treespot_framework.router.style

import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

sealed class DrawIngredient(val segments: List<RouteSegment>) {
    class Basic(segments: List<RouteSegment>) : DrawIngredient(segments)
    class Navigation(segments: List<RouteSegment>, val segmentStyleMap: Map<Int, List<SegmentStyle>>) : DrawIngredient(segments)
}
