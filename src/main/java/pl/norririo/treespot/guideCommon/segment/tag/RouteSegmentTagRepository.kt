/*
 * Declares suspending reads of tags and tag values, either all or for one tag id, plus an
 * Int-keyed map holding one value per key.
 */
package pl.norririo.treespot.guideCommon.segment.tag

interface RouteSegmentTagRepository {
    suspend fun getTags(): List<RouteSegmentTag>
    suspend fun getTagValues(): List<RouteSegmentTagValue>
    suspend fun getTagValuesForTag(tagId: Int): List<RouteSegmentTagValue>
    suspend fun getTagsForSegments(): Map<Int, RouteSegmentTagValue>
}
