package pl.norririo.treespot.appGuide.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

/** A screen with one list of [T] whose rows come from a [VHM]. */
abstract class ListFragment<T : Any, VHM : ViewHolderManager<T>>(
    @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId) {

    /**
     * Set in onViewCreated; reading it before throws UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: DifferentialListAdapter<T>
        private set

    abstract fun createViewHolderManager(): VHM

    abstract fun createAdapter(viewHolderManager: ViewHolderManager<T>): DifferentialListAdapter<T>

    abstract fun prepareRecyclerView(adapter: DifferentialListAdapter<T>)

    /**
     * A click on the row of [row], of row type [viewType], at adapter [position].
     */
    abstract fun onRowClicked(row: T, viewType: Int, position: Int)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter(createViewHolderManager())
        adapter.setOnViewClicked { viewType, position, row -> onRowClicked(row, viewType, position) }
        prepareRecyclerView(adapter)
    }
}
