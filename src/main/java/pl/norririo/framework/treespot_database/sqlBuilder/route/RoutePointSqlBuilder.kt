/*
 * Builds route_point queries from overridden default columns and sorts, so withAll adds no
 * selection of its own and returns self(), while filterBySegmentId restricts rows to chosen
 * segments.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class RoutePointSqlBuilder : SqlBuilder<RoutePointSqlBuilder>("route_point") {

    override val defaultColumns: List<String>
        get() = listOf(
            "route_point.id",
            "route_point.route_segment_id",
            "route_point.latitude",
            "route_point.longitude",
            "route_point.position",
        )

    /**
     * Segment first, then position, then id as a tie-break, so each segment's points come out
     * together and in position order.
     */
    override val defaultSorts: List<SortOption>
        get() = listOf(
            SortOption.ASC(Column("route_point.route_segment_id")),
            SortOption.ASC(Column("route_point.position")),
            SortOption.ASC(Column("route_point.id")),
        )

    fun withAll(): RoutePointSqlBuilder = self()

    fun filterBySegmentId(option: Column.(Column) -> FilterOption): RoutePointSqlBuilder =
        filter(Column("route_point.route_segment_id"), option)
}
