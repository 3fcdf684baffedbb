package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag

/** Reads the tags once per language. */
class CachedRouteSegmentTagStorage(private val simpleLoader: SimpleLoader) : RouteSegmentTagStorage {

    private val cache = ConcurrentHashMap<String, List<RouteSegmentTag>>()

    override suspend fun getTags(): List<RouteSegmentTag> {
        val language = Locale.getDefault().language
        return cache[language] ?: load(language).also { cache[language] = it }
    }

    private suspend fun load(language: String): List<RouteSegmentTag> = withContext(DispatcherProvider.IO) {
        val sql = RawSql(
            "SELECT route_segment_tag.id, route_segment_tag_translation.title FROM route_segment_tag " +
                "LEFT JOIN route_segment_tag_translation ON route_segment_tag_translation.route_segment_tag_id = route_segment_tag.id " +
                "AND route_segment_tag_translation.language = ? ORDER BY route_segment_tag.id",
            listOf(language),
        )
        simpleLoader.simpleLoad(sql)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) RouteSegmentTag(cursor.getInt(0), cursor.getString(1).orEmpty()) else null }
                .toList()
        }.orEmpty()
    }
}
