/*
 * The outcome of checking the database: either DbUpToDate or DbNotActual.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

sealed class SettingsDatabaseResult {

    object DbUpToDate : SettingsDatabaseResult()

    object DbNotActual : SettingsDatabaseResult()
}
