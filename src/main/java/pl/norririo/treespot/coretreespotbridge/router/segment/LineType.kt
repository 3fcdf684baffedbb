package pl.norririo.treespot.coretreespotbridge.router.segment

/**
 * How a segment's line is stroked: solid, or dashed with long gaps.
 */
enum class LineType {
    NORMAL,
    WIDE_DASHED,
}
