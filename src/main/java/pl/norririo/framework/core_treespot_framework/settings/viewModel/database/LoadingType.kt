/*
 * What a Loading state waits for: API request or service task.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

enum class LoadingType {
    NONE,
    API,
    SERVICE
}
