/*
 * Holds a route segment tag as a numeric id paired with a title.
 */
package pl.norririo.treespot.guideCommon.segment.tag

data class RouteSegmentTag(
    val id: Int,
    val title: String
)
