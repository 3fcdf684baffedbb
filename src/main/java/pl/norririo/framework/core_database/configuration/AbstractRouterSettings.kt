package pl.norririo.framework.core_database.configuration

abstract class AbstractRouterSettings {
    abstract val routerType: RouterType

    /** Id of the parameter whose value colours a route segment. */
    abstract val segmentColorParamId: Int
}
