package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.repository.DatabaseRepository
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

/**
 * Nodes of the route graph.
 */
class RouteNodeRepository(converter: ConverterImpl<RouteNode>) : DatabaseRepository<RouteNode>(converter)
