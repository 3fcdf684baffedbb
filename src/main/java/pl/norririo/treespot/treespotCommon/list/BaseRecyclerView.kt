/*
 * Abstract RecyclerView that shows its rows through a DifferentialListAdapter. One of the
 * initialize overloads must run before submitList or either click setter, because these use a
 * lateinit adapter and would throw if it were still unset. The first overload builds the adapter
 * from a view holder manager and a diff callback, with a horizontal linear layout by default. It
 * then hands off to the second overload, which installs the layout manager, the adapter and an
 * optional snap helper.
 */
package pl.norririo.treespot.treespotCommon.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class BaseRecyclerView<T: IdentifiableEntity>(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {


    /**
     * Kept with its concrete type so that submitList and the click setters can reach it without
     * casting the base adapter property.
     */
    protected lateinit var itemAdapter: DifferentialListAdapter<T>

    fun initialize(
        viewHolderManager: ViewHolderManager<out T>,
        snapHelper: LinearSnapHelper? = null,
        diffCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback(),
        layoutManager: LayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    ) {
        initialize(DifferentialListAdapter(viewHolderManager, diffCallback), snapHelper, layoutManager)
    }

    fun initialize(
        adapter: DifferentialListAdapter<T>,
        snapHelper: LinearSnapHelper? = null,
        layoutManager: LayoutManager
    ) {
        this.layoutManager = layoutManager
        this.itemAdapter = adapter
        this.adapter = itemAdapter
        // Passing null attaches no snap helper, so the list scrolls without snapping.
        snapHelper?.attachToRecyclerView(this)
    }

    fun submitList(mutableList: MutableList<T>) {
        itemAdapter.submitList(mutableList)
    }

    fun onRowClickedListener(listener: (T) -> Unit) {
        itemAdapter.setOnViewClicked { _, _, row ->  listener(row)}
    }

    fun onPositionedRowClickedListener(listener: (T, Int) -> Unit) {
        itemAdapter.setOnViewClicked { _, position, row ->  listener(row, position)}
    }

}
