/*
 * Creates QuestViewHolder rows from the row_quest layout for the quest list. getType returns 0 for
 * every item, so all rows share one view type and viewType is not used.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.Quest

class QuestViewHolderManager : ViewHolderManager<Quest>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out Quest> {
        val view = inflater.inflate(R.layout.row_quest, parent, false)
        return QuestViewHolder(view)
    }

    override fun getType(item: Quest, position: Int): Int {
        return 0
    }
}
