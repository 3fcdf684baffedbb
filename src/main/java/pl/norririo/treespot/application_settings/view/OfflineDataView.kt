/*
 * Base row for one kind of offline data in settings, with a title, a synchronization switch and an
 * optional size line. Subclasses call `bind` with their view model. The switch mirrors the view
 * model's Boolean state and sends user changes back through `onSynchronizationChanged`, which
 * publishes the stored state again. Each published state also recomputes the size from the file
 * provider's directory.
 */
package pl.norririo.treespot.application_settings.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import java.io.File

import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.viewModels.OfflineDataViewModel

abstract class OfflineDataView(context: Context, attrs: AttributeSet?, @StringRes titleRes: Int) : LinearLayout(context, attrs) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order. This block therefore
     * inflates the layout before `switch` and `sizeText` below call `findViewById`.
     */
    init {
        layoutInflater.inflate(R.layout.view_offline_data, this, true)
        findViewById<TextView>(R.id.offline_data_title).setText(titleRes)
    }

    private val switch: CompoundButton = findViewById(R.id.offline_data_switch)
    private val sizeText: TextView = findViewById(R.id.offline_data_size)

    protected fun bind(viewModel: OfflineDataViewModel, owner: LifecycleOwner, fileProvider: FileProvider?) {
        viewModel.viewStateData.observeSkipNull(owner) { synchronized ->
            // Set without the listener, so showing the state does not report a change.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = synchronized
            switch.setOnCheckedChangeListener { _, checked -> viewModel.onSynchronizationChanged(checked) }
            // The size is recomputed on every state change, not just once.
            showSize(fileProvider)
        }
    }

    private fun showSize(fileProvider: FileProvider?) {
        // A null provider hides the size line.
        if (fileProvider == null) return sizeText.hideView()
        // Walks the whole directory tree inside the observer, on the main thread, counting only
        // regular files. For example, files of 1000 and 2500 bytes give 3500.
        val bytes = File(fileProvider.getPath()).walk().filter { it.isFile }.sumOf { it.length() }
        sizeText.text = context.getString(R.string.offline_data_size, Formatter.formatShortFileSize(context, bytes))
        sizeText.showView()
    }
}
