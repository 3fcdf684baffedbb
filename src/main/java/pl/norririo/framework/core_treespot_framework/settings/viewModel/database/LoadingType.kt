package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

/**
 * What the database status waits for: nothing, the server's update times, or a database download
 * running in the background service.
 */
enum class LoadingType {
    NONE,
    API,
    SERVICE
}
