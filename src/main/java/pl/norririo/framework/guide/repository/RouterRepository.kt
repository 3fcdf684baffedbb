package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.guide.converters.router.FastRoutePointConverter
import pl.norririo.framework.guide.converters.router.RouteNodeConverter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.guide.repository.router.RouteNodeRepository
import pl.norririo.framework.guide.repository.router.RoutePointRepository
import pl.norririo.framework.guide.repository.router.RouteSegmentRepository
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteNodeSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import java.util.HashMap

/**
 * Class used to load necessary models to Router.
 * New Router needs four models types:
 * - List of [RouteNode]
 * - List of [RoutePoint]
 * - List of [RouteSegment]
 * - Map of ints to list of [SegmentStyle]
 *
 * Nodes, points and segments are linked by "id"
 * @see [RouteNodeRepository]
 * @see [RoutePointRepository]
 * @see [RouteSegmentRepository]
 */
open class RouterRepository {

    private val routePointRepository = RoutePointRepository(converter = FastRoutePointConverter())

    private val routeSegmentRespository = RouteSegmentRepository(RouteSegmentConverter())

    private val routeNodeRespository = RouteNodeRepository(
        converter = RouteNodeConverter()
    )

    /**
     * Central function to load [RouterIngredients]
     * @return [RouterIngredients] consisting of:
     * - List of [RouteNode]
     * - List of [RoutePoint]
     * - List of [RouteSegment]
     * - Map of ints to list of [SegmentStyle]
     */
    fun loadRouterIngredients(): Single<RouterIngredients> {

        // The zip emits only after all four loads succeed; an error from any one of them fails the
        // whole result.
        return Single.zip(
            loadNodes(RouteNodeSqlBuilder().withAll()),
            loadPoints(RoutePointSqlBuilder()),
            loadSegments(RouteSegmentSqlBuilder().withAll()),
            loadSegmentColorsFromParams(),
            { routeNodes, routePoints, routeSegments, segmentStyles ->
                createRouterIngredients(
                    points = routePoints,
                    nodes = routeNodes,
                    segments = routeSegments,
                    segmentStyles = segmentStyles
                )
            }
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Creates [RouterIngredients] for [loadRouterIngredients] function.
     */
    open fun createRouterIngredients(
        points: List<RoutePoint>,
        nodes: List<RouteNode>,
        segments: List<RouteSegment>,
        segmentStyles: HashMap<Int, List<SegmentStyle>>
    ): RouterIngredients {
        // Subclasses may override createRouterIngredients to adjust the four collections before
        // the router receives them.
        return RouterIngredients(

            points = points,
            nodes = nodes,
            segments = segments,
            segmentStyles = segmentStyles
        )
    }

    /**
     * Loads Map of ints to list of [SegmentStyle]. Style and parameters of segment.
     * The id of Map's entry is the id of segment connected to this list of [SegmentStyle].
     * @see loadSegmentToSegmentStyles in [RouteSegmentRepository] to know full structure of that map.
     */
    private fun loadSegmentColorsFromParams(): Single<HashMap<Int, List<SegmentStyle>>> {
        return routeSegmentRespository.loadSegmentToSegmentStyles()
    }

    /**
     * Unlike loadRouterIngredients, this returns only the trip's segments, each filled with its
     * start node, end node and points.
     */
    fun loadRouterIngredientsByTripId(id: Int): Single<List<RouteSegment>> {
        val nodeBuilder = RouteNodeSqlBuilder().withAll()
        val pointBuilder = RoutePointSqlBuilder().withAll()
        // Segments are filtered by trip first, and then each one triggers three further queries.
        return loadSegments(RouteSegmentSqlBuilder().withAll().filterByTripId { equalTo(id) })
            .flatMapObservable { segments -> Observable.fromIterable(segments) }
            .concatMap { routeSegment ->
                Single.zip(
                    routeNodeRespository.getAndConvertItem(nodeBuilder.filterById { equalTo(routeSegment.startNodeId) }.buildSql(false)),
                    routeNodeRespository.getAndConvertItem(nodeBuilder.filterById { equalTo(routeSegment.endNodeId) }.buildSql(false)),
                    routePointRepository.getAndConvertItems(
                        pointBuilder.filterBySegmentId {
                            equalTo(
                                routeSegment.id
                            )
                        }.buildSql(false)
                    ),
                    { startNode: RouteNode, endNode: RouteNode, points: List<RoutePoint> ->
                        routeSegment.copy(startNode = startNode, endNode = endNode).apply { setPoints(points) }
                    }
                ).flatMapObservable { segment -> Observable.just(segment) }
            }.toList()
    }

    private fun loadSegments(sqlBuilder: RouteSegmentSqlBuilder): Single<List<RouteSegment>> {
        return routeSegmentRespository.getAndConvertItems(sqlBuilder.buildSql())
    }


    private fun loadNodes(sqlBuilder: RouteNodeSqlBuilder): Single<List<RouteNode>> {
        return routeNodeRespository.getAndConvertItems(sqlBuilder.buildSql())
    }

    /**
     * Unlike nodes and segments, points go through loadAllByChunks.
     */
    private fun loadPoints(sqlBuilder: RoutePointSqlBuilder): Single<List<RoutePoint>> {
        return routePointRepository.loadAllByChunks(sqlBuilder)
    }
}
