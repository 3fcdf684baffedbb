/*
 * Binds one quest level row: the name through loadItemName and the level's points as text. Both
 * views are looked up on every bind.
 */
package pl.norririo.treespot.appQuest.level.recyclerView

import android.view.View
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

internal class LevelViewHolder(itemView: View) : BaseViewHolder<QuestLevel>(itemView) {

    override fun bind(position: Int, entity: QuestLevel) {
        loadItemName(entity, itemView.findViewById(R.id.level_name))
        // Points are shown with toString and no formatting, so 150 appears as "150".
        itemView.findViewById<TextView>(R.id.level_points).text = entity.points.toString()
    }
}
