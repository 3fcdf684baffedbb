package pl.norririo.framework.core_database.configuration

/** NAVIGATION: the navigation graph in the database; GPX: GPX files. */
enum class RouterType(val isOn: Boolean) {
    NAVIGATION(true),
    GPX(true),
    NONE(false)
}
