package pl.norririo.library.lists.recyclerView.system

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

open class DifferentialListAdapter<T : Any>(
    viewHolderManager: ViewHolderManager<out T>,
    diffCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback()
) : ListAdapter<T, BaseViewHolder<*>>(diffCallback) {

    // Safe: the manager only ever receives items of this list.
    @Suppress("UNCHECKED_CAST")
    private val manager = viewHolderManager as ViewHolderManager<T>

    private var onViewClicked: ((viewType: Int, position: Int, item: T) -> Unit)? = null

    fun setOnViewClicked(listener: (viewType: Int, position: Int, item: T) -> Unit) {
        onViewClicked = listener
    }

    override fun getItemViewType(position: Int): Int = manager.getType(getItem(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val holder = manager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context))
        holder.itemView.setOnClickListener {
            // The position is read at click time: rows move when a new list is submitted.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onViewClicked?.invoke(holder.itemViewType, position, getItem(position))
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as BaseViewHolder<T>).bind(position, getItem(position))
    }
}
