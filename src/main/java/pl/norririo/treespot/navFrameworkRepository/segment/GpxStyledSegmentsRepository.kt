/*
 * Turns the trips selected by item modifiers into styled map segments read from their GPX files.
 * get first fetches the trip ids and the segment-to-tag-value map. Then, on the IO dispatcher, it
 * reads each trip's trace with GpxTraceReader and styles it by the tag value found under the trip
 * id. Trips without a GPX file are dropped.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import android.content.Context
import java.io.FileNotFoundException
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.router.gpx.GpxHelper
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.R

class GpxStyledSegmentsRepository(
    private val tripRepository: TripRepository,
    private val segmentTagRepository: RouteSegmentTagRepository,
    private val context: Context = Core.appContext,
) : StyledSegmentsRepository {

    override suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment> {
        val tripIds = getTripIds(itemModifiers)
        val tagValues = segmentTagRepository.getTagsForSegments()

        return withContext(DispatcherProvider.IO) {
            tripIds.mapNotNull { tripId ->
                val file = try {
                    // A FileNotFoundException here skips only this trip; the other trips are still
                    // returned.
                    GpxHelper.getGpxPath(context, tripId)
                } catch (missing: FileNotFoundException) {
                    return@mapNotNull null
                }
                // The map from getTagsForSegments is keyed by route segment id, and here it is
                // indexed by trip id. A missing entry gives null, which means the default style.
                val value = tagValues[tripId]
                // The key joins the trip id and the tag value id. For example, trip 12 with value
                // 3 gives "gpx12:3", and with no value it gives "gpx12:0".
                StylableSegment.Styled(
                    GpxTraceReader.read(file, tripId),
                    listOf(createStyle(value)),
                    "gpx$tripId:${value?.id ?: 0}",
                )
            }
        }
    }

    /** Same as [get]: a GPX trace is always coloured by its tag. */
    override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>): List<StylableSegment> =
        get(itemModifiers)

    /**
     * With no tag value, the line is dark gray from resources. Otherwise it takes the value's
     * colour and the LineType whose name equals the style exactly, case included; an unmatched
     * style falls back to NORMAL.
     */
    private fun createStyle(tagValue: RouteSegmentTagValue?): SegmentStyle =
        if (tagValue == null) {
            SegmentStyle(ColorValue.fromResource(R.color.dark_gray, context.resources), 0, lineType = LineType.NORMAL)
        } else {
            SegmentStyle(
                ColorValue.Single(tagValue.color.colorValue),
                0,
                lineType = LineType.entries.firstOrNull { it.name == tagValue.style } ?: LineType.NORMAL,
            )
        }

    /**
     * Restricts an item query to the TRIP type, applies the modifiers' SQL filters and returns the
     * matching trips' raw ids.
     */
    private suspend fun getTripIds(itemModifiers: List<ItemModifier>): List<Int> {
        val builder = ItemSqlBuilder().withSimple().withTripAttributes()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        return tripRepository.getTrips(SqlItemModifierCreator.createSql(builder, itemModifiers)).map { it.id.rawValue }
    }
}
