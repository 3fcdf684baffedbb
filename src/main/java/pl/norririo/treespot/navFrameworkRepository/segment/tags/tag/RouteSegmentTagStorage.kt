package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag

/** Tags: the parameters segments are described by, such as the trail colour. */
interface RouteSegmentTagStorage {

    suspend fun getTags(): List<RouteSegmentTag>
}
