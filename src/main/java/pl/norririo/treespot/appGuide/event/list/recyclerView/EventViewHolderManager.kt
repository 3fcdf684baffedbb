/*
 * Supplies the list adapter with event rows; every item reports view type 0, so each row inflates
 * item_event into an EventViewHolder, attached to the parent by the list and not by inflate.
 */
package pl.norririo.treespot.appGuide.event.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.event.Event

class EventViewHolderManager : ViewHolderManager<Event>() {

    override fun getType(item: Event, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater) =
        EventViewHolder(inflater.inflate(R.layout.item_event, parent, false))
}
