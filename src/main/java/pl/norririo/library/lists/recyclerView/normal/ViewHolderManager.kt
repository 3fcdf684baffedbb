package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Tells the list adapter which row type each item uses and builds the holders for those types.
 */
abstract class ViewHolderManager<T> {

    /**
     * The row type of [item]; the same value is handed back to [createViewHolder].
     */
    abstract fun getType(item: T, position: Int): Int

    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T>
}
