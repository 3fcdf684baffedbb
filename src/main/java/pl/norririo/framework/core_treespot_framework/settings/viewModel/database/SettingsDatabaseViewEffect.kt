package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * One-off actions the database status asks the screen for.
 */
sealed class SettingsDatabaseViewEffect {

    /**
     * Run [tasks] (each with its order) in the background.
     */
    data class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : SettingsDatabaseViewEffect()
}
