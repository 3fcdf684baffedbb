/*
 * Gives every quest level row the same view type and builds each row by inflating the level row
 * layout and wrapping it in a LevelViewHolder.
 */
package pl.norririo.treespot.appQuest.level.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

internal class LevelViewHolderManager : ViewHolderManager<QuestLevel>() {

    /**
     * A constant type means all levels share one row kind, so createViewHolder can ignore
     * viewType.
     */
    override fun getType(item: QuestLevel, position: Int): Int {
        return 0
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out QuestLevel> {
        val view = inflater.inflate(R.layout.row_level, parent, false)
        return LevelViewHolder(view)
    }
}
