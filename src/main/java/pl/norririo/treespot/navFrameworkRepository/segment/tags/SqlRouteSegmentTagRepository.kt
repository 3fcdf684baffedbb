/*
 * Serves route segment tags and tag values from their cached storages. It also links segments to
 * the values of one colouring tag. getTagsForSegments reads every segment-to-value link from
 * route_segment_has_tag_value on IO and keeps only links to values of the tag that colorTagId
 * names.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.RouteSegmentTagValueStorage

/**
 * colorTagId is a function, so the setting is read on each getTagsForSegments call rather than
 * once at construction.
 */
class SqlRouteSegmentTagRepository(
    private val simpleLoader: SimpleLoader,
    private val tagStorage: RouteSegmentTagStorage,
    private val tagValueStorage: RouteSegmentTagValueStorage,
    private val colorTagId: () -> Int = { TreespotApplication.settings.databaseSettings.routerSettings.segmentColorParamId },
) : RouteSegmentTagRepository {

    override suspend fun getTags(): List<RouteSegmentTag> = tagStorage.getTags()

    override suspend fun getTagValues(): List<RouteSegmentTagValue> = tagValueStorage.getTagValues()

    override suspend fun getTagValuesForTag(tagId: Int): List<RouteSegmentTagValue> =
        getTagValues().filter { it.routeSegmentTag.id == tagId }

    /** Segments without a colouring tag value are left out. */
    override suspend fun getTagsForSegments(): Map<Int, RouteSegmentTagValue> {
        val values = getTagValuesForTag(colorTagId()).associateBy { it.id }
        val links = withContext(DispatcherProvider.IO) {
            val sql = RawSql(
                "SELECT route_segment_id, route_segment_tag_value_id FROM route_segment_has_tag_value ORDER BY route_segment_id",
            )
            simpleLoader.simpleLoad(sql)?.use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getInt(0) to cursor.getInt(1) else null }.toList()
            }.orEmpty()
        }
        // Links are ordered by segment id, and toMap keeps the last pair for a repeated key. For
        // example, links (5,7), (5,9) and (6,2), where only 7 and 9 belong to the colouring tag,
        // give {5 to value 9}.
        return links
            .mapNotNull { (segmentId, valueId) -> values[valueId]?.let { segmentId to it } }
            .toMap()
    }
}
