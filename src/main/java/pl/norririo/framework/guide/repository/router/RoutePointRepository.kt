/*
 * Loads route points in fixed-size pages, so that no single query reads every row.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.repository.DatabaseRepository
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RoutePointRepository(converter: ConverterImpl<RoutePoint>) : DatabaseRepository<RoutePoint>(converter) {

    fun loadAllByChunks(sqlBuilder: RoutePointSqlBuilder, chunkSize: Int = 5000): Single<List<RoutePoint>> =
        Single.fromCallable {
            val points = ArrayList<RoutePoint>()
            do {
                // Each pass gives limit chunkSize and the number of points loaded so far. A short
                // chunk ends the loop, so 12000 rows at 5000 per chunk take three passes, and
                // exactly 10000 rows take a third, empty pass.
                val chunk = simpleGetAndConvertItems(sqlBuilder.limit(chunkSize, points.size).buildSql(false))
                points += chunk
            } while (chunk.size == chunkSize)
            points
        }
}
