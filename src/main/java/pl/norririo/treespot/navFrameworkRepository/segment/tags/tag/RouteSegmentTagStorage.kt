package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag

/**
 * Gives the route segment tags (the parameters segments are described by, e.g. the trail colour).
 */
interface RouteSegmentTagStorage {

    /**
     * Every tag, by id, titled in the current language.
     */
    suspend fun getTags(): List<RouteSegmentTag>
}
