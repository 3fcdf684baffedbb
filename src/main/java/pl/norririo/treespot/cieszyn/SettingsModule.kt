/*
 * Builds the Koin module for the offline data settings. It holds one shared `DownloadConnection`
 * and the three offline view models, whose preferences and task provider Koin resolves from the
 * container by type.
 */
package pl.norririo.treespot.cieszyn

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.application_core.network.DownloadConnection
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

object SettingsModule {

    operator fun invoke(): Module = module {
        // A single, so every view model injected with it shares one instance.
        single { DownloadConnection(androidContext(), get()) }
        viewModel { OfflinePhotosViewModel(get(), get(), get()) }
        viewModel { OfflineMapViewModel(get(), get(), get()) }
        viewModel { OfflineQuestsViewModel(get(), get(), get()) }
    }
}
