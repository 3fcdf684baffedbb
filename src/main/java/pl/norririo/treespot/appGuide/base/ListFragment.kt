/*
 * Template for list screens. onViewCreated creates the view-holder manager, builds the adapter
 * from it and routes row clicks to onRowClicked. It then lets the subclass attach the adapter to
 * its RecyclerView, in that order.
 */
package pl.norririo.treespot.appGuide.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class ListFragment<T : Any, VHM : ViewHolderManager<T>>(
    @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId) {

    /** Set in onViewCreated. */
    protected lateinit var adapter: DifferentialListAdapter<T>
        private set

    abstract fun createViewHolderManager(): VHM

    abstract fun createAdapter(viewHolderManager: ViewHolderManager<T>): DifferentialListAdapter<T>

    abstract fun prepareRecyclerView(adapter: DifferentialListAdapter<T>)

    abstract fun onRowClicked(row: T, viewType: Int, position: Int)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter(createViewHolderManager())
        // The adapter's (viewType, position, row) callback is reordered to onRowClicked's (row,
        // viewType, position).
        adapter.setOnViewClicked { viewType, position, row -> onRowClicked(row, viewType, position) }
        prepareRecyclerView(adapter)
    }
}
