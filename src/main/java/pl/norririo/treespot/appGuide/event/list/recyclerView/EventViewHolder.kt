/*
 * Fills one event row: image, name and location come from the bound Event through shared loaders,
 * and the date line from datesText.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.View
import android.widget.TextView
import java.text.DateFormat
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuideUi.item.loadItemImage
import pl.norririo.treespot.appGuideUi.item.loadItemName
import pl.norririo.treespot.appGuideUi.item.loadLocation
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolder(itemView: View) : BaseViewHolder<Event>(itemView) {

    override fun bind(position: Int, entity: Event) {
        loadItemImage(entity, itemView.findViewById(R.id.item_image))
        loadItemName(entity, itemView.findViewById(R.id.item_name))
        itemView.findViewById<TextView>(R.id.event_dates).text = entity.datesText()
        loadLocation(entity, itemView.findViewById(R.id.item_distance_text))
    }
}

/**
 * Start and end share one formatter in the device locale's short date-time style and are joined by
 * an en dash.
 */
fun Event.datesText(): String = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    .let { "${it.format(startDate)} – ${it.format(endDate)}" }
