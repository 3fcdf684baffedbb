/*
 * Sets a fragment's RecyclerView to a non-reversed horizontal list backed by a
 * DifferentialListAdapter and returns that adapter.
 */
package pl.norririo.treespot.appGuide.base

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

/**
 * Clicks pass only the item to onClick; view type and position are dropped. Call it once the
 * fragment's view exists, since requireView throws before that.
 */
fun <T : Any> Fragment.horizontalList(@IdRes recyclerId: Int, viewHolderManager: ViewHolderManager<T>, onClick: (T) -> Unit) =
    DifferentialListAdapter<T>(viewHolderManager).also { adapter ->
        adapter.setOnViewClicked { _, _, item -> onClick(item) }
        requireView().findViewById<RecyclerView>(recyclerId).let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
    }
