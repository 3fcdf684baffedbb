package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue

/**
 * Gives the values route segment tags take, each with its colour, line style and tag.
 */
interface RouteSegmentTagValueStorage {

    /**
     * Every tag value, by id, titled (with its tag) in the current language.
     */
    suspend fun getTagValues(): List<RouteSegmentTagValue>
}
