package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner

import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel

/** No size is shown: the photos are kept in the image loader's cache. */
class OfflinePhotosDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs, R.string.offline_photos) {

    fun bindViewModel(viewModel: OfflinePhotosViewModel, owner: LifecycleOwner) = bind(viewModel, owner, null)
}
