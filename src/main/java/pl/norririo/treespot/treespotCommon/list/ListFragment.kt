/*
 * Base fragment for list screens: once its view is created, it asks the subclass for a row
 * manager, builds the adapter from it, keeps that adapter typed to T and hands it to the subclass
 * to set up its RecyclerView.
 */
package pl.norririo.treespot.treespotCommon.list

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class ListFragment<T : Any>(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    protected lateinit var adapter: DifferentialListAdapter<T>
        private set

    abstract fun createViewHolderManager(): ViewHolderManager<T>

    /** The adapter shows the rows of [viewHolderManager], so its items are [T]. */
    abstract fun createAdapter(viewHolderManager: ViewHolderManager<T>): DifferentialListAdapter<*>

    abstract fun prepareRecyclerView(adapter: DifferentialListAdapter<*>)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast to T is not checked at runtime, so createAdapter must return an adapter whose
        // items really are T.
        adapter = createAdapter(createViewHolderManager()) as DifferentialListAdapter<T>
        prepareRecyclerView(adapter)
    }
}
