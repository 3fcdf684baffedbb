package pl.norririo.framework.core_database.configuration

/**
 * Where route segments come from: the navigation graph in the database, GPX files, or nowhere.
 * [isOn] says whether the app has a router, and so a map, at all.
 */
enum class RouterType(val isOn: Boolean) {
    NAVIGATION(true),
    GPX(true),
    NONE(false)
}
