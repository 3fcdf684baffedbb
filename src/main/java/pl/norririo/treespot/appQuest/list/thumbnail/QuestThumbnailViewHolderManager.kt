/*
 * Uses the same QuestViewHolder binding as the plain quest list but inflates the
 * row_thumbnail_quest layout, so only the row's look differs. Every item reports view type 0,
 * giving a single view type.
 */
package pl.norririo.treespot.appQuest.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolder
import pl.norririo.treespot.questCommon.quest.Quest

class QuestThumbnailViewHolderManager : ViewHolderManager<Quest>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out Quest> {
        val view = inflater.inflate(R.layout.row_thumbnail_quest, parent, false)
        return QuestViewHolder(view)
    }

    override fun getType(item: Quest, position: Int): Int {
        return 0
    }
}
