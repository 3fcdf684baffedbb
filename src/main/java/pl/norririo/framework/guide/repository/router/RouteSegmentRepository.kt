/*
 * Builds the per-segment style map for the router from every row of the segment table.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.Single
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.repository.DatabaseRepository
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

class RouteSegmentRepository(converter: ConverterImpl<RouteSegment>) : DatabaseRepository<RouteSegment>(converter) {

    /**
     * Segments whose color is 0 get no entry. Every other segment maps its id to one normal-line
     * style in its own single color. If an id repeats, associateTo keeps the last segment.
     */
    fun loadSegmentToSegmentStyles(): Single<HashMap<Int, List<SegmentStyle>>> =
        getAndConvertItems(RouteSegmentSqlBuilder().withAll().buildSql()).map { segments ->
            segments.filter { it.color != 0 }.associateTo(HashMap()) { segment ->
                segment.id to listOf(SegmentStyle(ColorValue.Single(segment.color), 0, lineType = LineType.NORMAL))
            }
        }
}
