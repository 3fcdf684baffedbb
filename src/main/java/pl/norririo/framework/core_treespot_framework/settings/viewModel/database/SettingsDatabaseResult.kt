package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

/**
 * Whether the local databases hold the server's latest data.
 */
sealed class SettingsDatabaseResult {

    object DbUpToDate : SettingsDatabaseResult()

    /**
     * The server has newer data for at least one database.
     */
    object DbNotActual : SettingsDatabaseResult()
}
