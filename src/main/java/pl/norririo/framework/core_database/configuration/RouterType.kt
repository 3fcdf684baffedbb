package pl.norririo.framework.core_database.configuration

/** Where route segments come from: the navigation graph in the database, GPX files, or nowhere. */
enum class RouterType(val isOn: Boolean) {
    NAVIGATION(true),
    GPX(true),
    NONE(false)
}
