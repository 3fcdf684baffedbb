/*
 * Turns a list of item modifiers into stylable route segments. The modifiers narrow a trip query,
 * the matching trip ids select segment rows from the database, and those ids pick segments from
 * the router's own segment list. get pairs each segment with the router's styled map, while
 * getStyledWithTags gives each segment one color style taken from its tag. No state is kept
 * between calls, so every call queries the trips, the segments and the router again.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.R

class DatabaseStyledSegmentsRepository(
    private val controlledRouter: ControlledRouter,
    private val tripRepository: TripRepository,
    private val simpleLoader: SimpleLoader,
    private val segmentTagRepository: RouteSegmentTagRepository,
) : StyledSegmentsRepository {
    override suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment> {
        val segmentsIds = getSegmentIds(itemModifiers)

        // An empty id list here makes getFilteredSegments return every router segment, so
        // unmatched modifiers widen the result rather than empty it.
        return getStyledWithParams(segmentsIds)
    }

    private suspend fun getStyledWithParams(segmentsIds: List<Int>): List<StylableSegment> =
        getFilteredSegments(segmentsIds).let { items ->
            val styledSegments = controlledRouter.getStyledMap()
            items.map {
                StylableSegment.Styled(
                    it,
                    styledSegments[it.id] ?: emptyList(),
                    it.id.toString(),
                )
            }
        }

    private suspend fun getFilteredSegments(segmentIds: List<Int>): List<RouteSegment> =
        if (segmentIds.isEmpty()) {
            controlledRouter.getAllSegments()
        } else {
            // Each segment is checked with a linear scan of the id list.
            controlledRouter.getAllSegments().filter { segment -> segment.id in segmentIds }
        }

    override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>): List<StylableSegment> {
        val segmentIds = getSegmentIds(itemModifiers)
        // Unlike get, an empty id list here yields no segments at all.
        val segments = controlledRouter.getAllSegments().filter { segment -> segment.id in segmentIds }
        val tagValues = segmentTagRepository.getTagsForSegments()

        return segments.map {
            StylableSegment.Styled(
                it,
                listOf(createStyle(tagValues[it.id])),
                "${it.id}tagged",
            )
        }
    }

    private fun createStyle(tagValue: RouteSegmentTagValue?): SegmentStyle {
        // Segments without a tag fall back to the dark gray resource color
        if (tagValue == null) {
            return SegmentStyle(
                ColorValue.fromResource(R.color.dark_gray, Core.appContext.resources),
                0,
                lineType = LineType.NORMAL,
            )
        }
        // A tagged segment uses the tag's color as a single color value with the same line type as
        // the fallback.
        return SegmentStyle(
            ColorValue.Single(tagValue.color.colorValue),
            0,
            lineType = LineType.NORMAL,
        )
    }

    private suspend fun getSegmentIds(itemModifiers: List<ItemModifier>): List<Int> {
        // The builder first restricts items to the TRIP category, then the modifiers add their own
        // conditions to that query.
        val tripsSql =
            ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }.let { builder ->
                SqlItemModifierCreator.createSql(builder, itemModifiers)
            }
        val tripsIds =
            tripRepository.getTrips(tripsSql).map { trip ->
                trip.id.rawValue
            }

        // Selects the segment rows whose trip id is among the matched trips.
        val segmentsSql =
            RouteSegmentSqlBuilder()
                .filterByTripId { FilterOption.IN(it, tripsIds) }
                .buildSql()

        return RouteSegmentConverter().let { converter ->
            val cursor = simpleLoader.simpleLoad(segmentsSql)!!
            converter.fastConvertToList(cursor)
        }.map {
            // Only the ids are kept, and both public methods later match them against the router's
            // segments.
            it.id
        }
    }
}
