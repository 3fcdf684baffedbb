package pl.norririo.library.lists.recyclerView.system

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.library.baseEntity.IdentifiableEntity

/** Identifiable entities are the same row when their ids match; other items only when they are equal. */
open class DefaultItemCallback<T : Any> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        if (oldItem is IdentifiableEntity && newItem is IdentifiableEntity) oldItem.equalsById(newItem)
        else oldItem == newItem

    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
