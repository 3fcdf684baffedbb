/*
 * Immutable screen state for the database settings, rebuilt with copy for each result.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

data class SettingsViewState(
    val isDatabaseActual: Boolean = false,
    val loadingType: LoadingType = LoadingType.NONE,
    val showError: Boolean = false,
    val errorMessage: String? = null,
)
