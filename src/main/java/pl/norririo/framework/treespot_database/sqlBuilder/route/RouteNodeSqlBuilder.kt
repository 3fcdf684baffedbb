/*
 * Builds route_node queries: withAll selects each node's latitude and longitude, and filterById
 * restricts rows on route_node.id with a condition the caller builds from that column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Column
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class RouteNodeSqlBuilder : SqlBuilder<RouteNodeSqlBuilder>("route_node") {

    fun withAll(): RouteNodeSqlBuilder = select("route_node.latitude", "route_node.longitude")

    fun filterById(option: Column.(Column) -> FilterOption): RouteNodeSqlBuilder =
        filter(Column("route_node.id"), option)
}
