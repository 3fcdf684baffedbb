/*
 * Builds route_segment queries; filterByTripId reaches segments through the trip_has_route_segment
 * link table rather than through a column of route_segment itself.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/** Selects the columns RouteSegmentConverter reads. */
class RouteSegmentSqlBuilder : SqlBuilder<RouteSegmentSqlBuilder>("route_segment") {

    fun withAll(): RouteSegmentSqlBuilder =
        select(
            "route_segment.max_latitude",
            "route_segment.max_longitude",
            "route_segment.min_latitude",
            "route_segment.min_longitude",
            "route_segment.color",
            "route_segment.distance",
            "route_segment.node_end_id",
            "route_segment.node_start_id",
            "route_segment.zoom",
        )

    /**
     * Joins the link table, adds its reverse flag to the selection and sorts by the link's
     * position, so a trip's segments come back in trip order; the caller's condition is then
     * applied to trip_has_route_segment.trip_id.
     */
    fun filterByTripId(option: Column.(Column) -> FilterOption): RouteSegmentSqlBuilder =
        join(
            "trip_has_route_segment",
            "JOIN trip_has_route_segment ON trip_has_route_segment.route_segment_id = route_segment.id"
        )
            .select("trip_has_route_segment.reverse")
            .sort(Column("trip_has_route_segment.position")) { SortOption.ASC(it) }
            .filter(Column("trip_has_route_segment.trip_id"), option)
}
