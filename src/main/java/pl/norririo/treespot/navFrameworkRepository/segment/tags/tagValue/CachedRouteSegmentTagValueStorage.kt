package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.color.IntegerColor
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue

class CachedRouteSegmentTagValueStorage(private val simpleLoader: SimpleLoader) : RouteSegmentTagValueStorage {

    private val cache = ConcurrentHashMap<String, List<RouteSegmentTagValue>>()

    override suspend fun getTagValues(): List<RouteSegmentTagValue> {
        val language = Locale.getDefault().language
        return cache[language] ?: load(language).also { cache[language] = it }
    }

    private suspend fun load(language: String): List<RouteSegmentTagValue> = withContext(DispatcherProvider.IO) {
        val sql = RawSql(
            "SELECT route_segment_tag_value.id, route_segment_tag_value_translation.title, route_segment_tag_value.color, " +
                "route_segment_tag_value.style, route_segment_tag.id, route_segment_tag_translation.title " +
                "FROM route_segment_tag_value " +
                "JOIN route_segment_tag ON route_segment_tag.id = route_segment_tag_value.route_segment_tag_id " +
                "LEFT JOIN route_segment_tag_value_translation ON route_segment_tag_value_translation.route_segment_tag_value_id = route_segment_tag_value.id " +
                "AND route_segment_tag_value_translation.language = ? " +
                "LEFT JOIN route_segment_tag_translation ON route_segment_tag_translation.route_segment_tag_id = route_segment_tag.id " +
                "AND route_segment_tag_translation.language = ? ORDER BY route_segment_tag_value.id",
            listOf(language, language),
        )
        simpleLoader.simpleLoad(sql)?.use { cursor ->
            generateSequence {
                if (!cursor.moveToNext()) return@generateSequence null
                RouteSegmentTagValue(
                    id = cursor.getInt(0),
                    title = cursor.getString(1).orEmpty(),
                    color = IntegerColor(cursor.getInt(2)),
                    style = cursor.getString(3).orEmpty(),
                    routeSegmentTag = RouteSegmentTag(cursor.getInt(4), cursor.getString(5).orEmpty()),
                )
            }.toList()
        }.orEmpty()
    }
}
