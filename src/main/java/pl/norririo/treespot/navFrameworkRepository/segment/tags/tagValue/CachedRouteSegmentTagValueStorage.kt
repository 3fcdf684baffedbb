/*
 * Reads every route segment tag value together with its tag and both titles in the current
 * language, cached per language through LanguageCachedRows. Each value carries its own
 * RouteSegmentTag, whose id SqlRouteSegmentTagRepository filters on.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import pl.norririo.framework.core.color.IntegerColor
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.navFrameworkRepository.segment.tags.LanguageCachedRows

class CachedRouteSegmentTagValueStorage(simpleLoader: SimpleLoader) : RouteSegmentTagValueStorage {

    /**
     * Both ? placeholders receive the same language. The inner JOIN drops values whose tag row is
     * absent, while the LEFT JOINs keep values and tags that lack a translation.
     */
    private val rows = LanguageCachedRows(
        simpleLoader,
        "SELECT route_segment_tag_value.id, route_segment_tag_value_translation.title, route_segment_tag_value.color, " +
            "route_segment_tag_value.style, route_segment_tag.id, route_segment_tag_translation.title " +
            "FROM route_segment_tag_value " +
            "JOIN route_segment_tag ON route_segment_tag.id = route_segment_tag_value.route_segment_tag_id " +
            "LEFT JOIN route_segment_tag_value_translation ON route_segment_tag_value_translation.route_segment_tag_value_id = route_segment_tag_value.id " +
            "AND route_segment_tag_value_translation.language = ? " +
            "LEFT JOIN route_segment_tag_translation ON route_segment_tag_translation.route_segment_tag_id = route_segment_tag.id " +
            "AND route_segment_tag_translation.language = ? ORDER BY route_segment_tag_value.id",
    ) {
        // Column indexes follow the SELECT order: 0 to 3 describe the value and 4 and 5 its tag.
        // Null titles and styles become empty strings.
        RouteSegmentTagValue(
            id = it.getInt(0),
            title = it.getString(1).orEmpty(),
            color = IntegerColor(it.getInt(2)),
            style = it.getString(3).orEmpty(),
            routeSegmentTag = RouteSegmentTag(it.getInt(4), it.getString(5).orEmpty()),
        )
    }

    override suspend fun getTagValues(): List<RouteSegmentTagValue> = rows.get()
}
