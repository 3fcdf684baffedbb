/*
 * Repository of RouteNode entities; all loading and conversion come from DatabaseRepository with
 * the given converter.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.repository.DatabaseRepository
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

class RouteNodeRepository(converter: ConverterImpl<RouteNode>) : DatabaseRepository<RouteNode>(converter)
