/*
 * Koin module for the settings screens. It holds the two single preference stores and an
 * update-time client built per request. It also builds the database settings view model, whose
 * four dependencies are resolved from the graph.
 */
package pl.norririo.framework.core_treespot_framework.settings

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.networking.BaseRetrofitDefinition
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking

object SettingsFrameworkModule {

    /**
     * Lets callers write SettingsFrameworkModule() to get the module.
     */
    operator fun invoke() = settingsModule

    private val settingsModule = module {
        single { SynchronizationPreferences(androidContext()) }
        single { DatabaseUpdateTime(androidContext()) }
        // A factory, so each user asks the server the app currently points at.
        factory { parameters -> UpdateTimeNetworking(BaseRetrofitDefinition(this, parameters)) }
        // The four get() calls resolve in the order of the view model's constructor parameters.
        viewModel { SettingsDatabaseViewModel(get(), get(), get(), get()) }
    }
}
