/*
 * Binds one Quest to a list row by passing the quest and its row views to the shared item loaders,
 * which fill in the image (falling back to no_photo), name, distance and duration, and then sets a
 * state label from the quest's progress. The holder keeps no state of its own. Each bind looks up
 * its views again in itemView.
 */
package pl.norririo.treespot.appQuest.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class QuestViewHolder(
    itemView: View
) : BaseViewHolder<Quest>(itemView) {

    /**
     * Both row_quest and row_thumbnail_quest are bound by this method, so each layout must contain
     * every id looked up here.
     */
    override fun bind(position: Int, entity: Quest) {
        val photo: ImageView = itemView.findViewById(R.id.quest_photo)
        loadItemImage(entity, photo, R.drawable.no_photo)
        loadItemName(entity, itemView.findViewById(R.id.quest_name))
        loadItemDistance(entity, itemView.findViewById(R.id.quest_distance))
        loadItemDuration(entity, itemView.findViewById(R.id.quest_duration))
        showProgress(itemView, entity.progress)
    }

    /**
     * Unknown hides the label, and the other three cases show it with their own string. Hiding on
     * Unknown matters because holders are recycled, so a reused row would otherwise keep the
     * previous quest's label. Started and Finished are matched by type, so any data they carry is
     * ignored. A progress value matching none of the four branches leaves the label as it was.
     */
    private fun showProgress(view: View, progress: QuestProgress) = with(view){
        when {
            progress == QuestProgress.Unknown -> {
                findViewById<TextView>(R.id.quest_state).hideView()
            }
            progress == QuestProgress.NotStarted -> {
                findViewById<TextView>(R.id.quest_state).showView()
                findViewById<TextView>(R.id.quest_state).setText(R.string.msg_new)
            }
            progress is QuestProgress.Started -> {
                findViewById<TextView>(R.id.quest_state).showView()
                findViewById<TextView>(R.id.quest_state).setText(R.string.in_progress)
            }
            progress is QuestProgress.Finished -> {
                findViewById<TextView>(R.id.quest_state).showView()
                findViewById<TextView>(R.id.quest_state).setText(R.string.finished)
            }
        }
    }
}
