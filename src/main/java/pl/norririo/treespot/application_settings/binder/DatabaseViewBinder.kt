/*
 * Switches the settings screen's database section between loading, error and status layouts by
 * showing and hiding views that are looked up once in the given root. The binder keeps no state.
 * The show methods hide the status and update views, but `hideLoading` and `hideError` hide only
 * their own views. Moving from loading to status therefore needs `hideLoading` as well as
 * `showDbInfo`.
 */
package pl.norririo.treespot.application_settings.binder

import android.view.View
import android.widget.Button
import android.widget.TextView

import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.application_settings.R

class DatabaseViewBinder(root: View) {

    private val progress: View = root.findViewById(R.id.database_progress)
    private val loadingText: TextView = root.findViewById(R.id.database_loading_text)
    private val errorText: TextView = root.findViewById(R.id.database_error)
    private val retryButton: Button = root.findViewById(R.id.database_retry)
    private val statusText: TextView = root.findViewById(R.id.database_status)
    private val updateButton: Button = root.findViewById(R.id.database_update)

    fun showLoading(loadingType: LoadingType) {
        statusText.hideView()
        updateButton.hideView()
        progress.showView()
        // `LoadingType.SERVICE` shows the downloading text. Every other loading type shows the
        // checking text.
        loadingText.setText(if (loadingType == LoadingType.SERVICE) R.string.database_downloading else R.string.database_checking)
        loadingText.showView()
    }

    fun hideLoading() {
        progress.hideView()
        loadingText.hideView()
    }

    fun showError(errorMessage: String?, onRetry: () -> Unit) {
        statusText.hideView()
        updateButton.hideView()
        errorText.text = errorMessage
        errorText.showView()
        // The click handler is rebound on every call, using the `onRetry` passed to that call.
        retryButton.onClick { onRetry() }
        retryButton.showView()
    }

    fun hideError() {
        errorText.hideView()
        retryButton.hideView()
    }

    /**
     * The update listener is set even when the database is current. In that case the button is
     * only hidden.
     */
    fun showDbInfo(isDatabaseActual: Boolean, onUpdateClick: () -> Unit) {
        statusText.setText(if (isDatabaseActual) R.string.database_up_to_date else R.string.database_not_actual)
        statusText.showView()
        updateButton.onClick { onUpdateClick() }
        if (isDatabaseActual) updateButton.hideView() else updateButton.showView()
    }
}
