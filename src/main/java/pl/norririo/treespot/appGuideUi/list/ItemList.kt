/*
 * A grid RecyclerView base for typed item lists. initialize must run first, to create the
 * DifferentialListAdapter and the grid layout. Click listeners and new lists then go through that
 * adapter.
 */
package pl.norririo.treespot.appGuideUi.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class ItemList<T : Any>(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * This is lateinit, so onRowClickedListener or submitList before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: DifferentialListAdapter<T>

    fun initialize(viewHolderManager: ViewHolderManager<out T>, spanCount: Int) {
        listAdapter = DifferentialListAdapter(viewHolderManager)
        layoutManager = GridLayoutManager(context, spanCount)
        adapter = listAdapter
    }

    fun onRowClickedListener(listener: (T) -> Unit) {
        // Only the item reaches the listener; the first two callback arguments are dropped.
        listAdapter.setOnViewClicked { _, _, item -> listener(item) }
    }

    fun submitList(items: List<T>) {
        listAdapter.submitList(items)
    }
}
