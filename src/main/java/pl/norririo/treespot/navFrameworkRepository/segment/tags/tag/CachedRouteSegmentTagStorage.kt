/*
 * Reads every route segment tag with its title in the current language, cached per language
 * through LanguageCachedRows. Rows come ordered by tag id.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.navFrameworkRepository.segment.tags.LanguageCachedRows

class CachedRouteSegmentTagStorage(simpleLoader: SimpleLoader) : RouteSegmentTagStorage {

    /**
     * The LEFT JOIN keeps tags that have no translation in that language; their null title becomes
     * an empty string.
     */
    private val rows = LanguageCachedRows(
        simpleLoader,
        "SELECT route_segment_tag.id, route_segment_tag_translation.title FROM route_segment_tag " +
            "LEFT JOIN route_segment_tag_translation ON route_segment_tag_translation.route_segment_tag_id = route_segment_tag.id " +
            "AND route_segment_tag_translation.language = ? ORDER BY route_segment_tag.id",
    ) { RouteSegmentTag(it.getInt(0), it.getString(1).orEmpty()) }

    override suspend fun getTags(): List<RouteSegmentTag> = rows.get()
}
