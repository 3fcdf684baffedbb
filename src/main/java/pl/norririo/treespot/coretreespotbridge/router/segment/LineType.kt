/*
 * How a route line is drawn: plain or wide dashed.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

enum class LineType {
    NORMAL,
    WIDE_DASHED,
}
