/*
 * DiffUtil callback that treats two items as the same entity when their ids are equal and as
 * unchanged when their names are equal.
 */
package pl.norririo.treespot.treespotCommon.language

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named

internal open class NamedItemCallback<T: IdentifiableEntity > : DiffUtil.ItemCallback<T>() where T: Named {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.equalsById(newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        println("Checking $oldItem ${oldItem.name} with $newItem ${newItem.name}")
        // Only the name is compared, so changes to other fields do not count as a content change.
        return oldItem.name == newItem.name
    }
}
