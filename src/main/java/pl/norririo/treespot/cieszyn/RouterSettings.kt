/*
 * Router configuration that selects GPX routes and a fixed segment color parameter id.
 */
package pl.norririo.treespot.cieszyn

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {
    override val routerType: RouterType = RouterType.GPX
    override val segmentColorParamId: Int = 2
}
