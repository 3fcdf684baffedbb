/*
 * Offline quests row. It sets the title and requires `OfflineQuestsViewModel` and a non-null
 * `FileProvider`, so the size line is shown after each state.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner

import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

class OfflineQuestsDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs, R.string.offline_quests) {

    fun bindViewModel(viewModel: OfflineQuestsViewModel, owner: LifecycleOwner, fileProvider: FileProvider) =
        bind(viewModel, owner, fileProvider)
}
