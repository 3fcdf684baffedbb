/*
 * Creates trip rows for recycler lists from item_trip. Every trip gets view type 0, so there is a
 * single row kind.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.trip.Trip

class TripViewHolderManager : ViewHolderManager<Trip>() {

    override fun getType(item: Trip, position: Int) = 0

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself, while parent still
     * supplies layout params.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater) =
        TripViewHolder(inflater.inflate(R.layout.item_trip, parent, false))
}
