/*
 * A source of every route segment tag value, each with its tag.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue

interface RouteSegmentTagValueStorage {

    suspend fun getTagValues(): List<RouteSegmentTagValue>
}
