/*
 * Builds the row views for place lists, used by both the place list and the recommended strip.
 */
package pl.norririo.treespot.appGuide.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.place.Place

class PlaceViewHolderManager : ViewHolderManager<Place>() {

    /**
     * Every row shares one view type, 0.
     */
    override fun getType(item: Place, position: Int): Int = 0

    /**
     * attachToRoot is false so that the RecyclerView attaches the row itself.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater) =
        PlaceViewHolder(inflater.inflate(R.layout.item_place, parent, false))
}
