/*
 * Defines a wrapped router. Callers check whether it is alive, post work to run against the
 * Router, build it from segments or navigation ingredients, and read its segments and styles by
 * suspending.
 */
package pl.norririo.framework.core_treespot_framework.router.base

import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

interface ControlledRouter {
    fun isAlive(): Boolean
    fun initListeners()

    fun post(onRouterRunnable: (Router) -> Unit)

    fun createBasicRouter(segments: List<RouteSegment>)
    fun createNavigationRouter(ingredients: RouterIngredients)

    suspend fun getAllSegments() : List<RouteSegment>
    suspend fun getStyledMap() : Map<Int, List<SegmentStyle>>
}
