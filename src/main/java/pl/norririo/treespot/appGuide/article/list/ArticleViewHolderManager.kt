/*
 * Supplies the single row type for the article list, inflating item_article and binding it with
 * PlaceViewHolder.
 */
package pl.norririo.treespot.appGuide.article.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place

/** Bound by PlaceViewHolder: articles are read as places. */
class ArticleViewHolderManager : ViewHolderManager<Place>() {

    override fun getType(item: Place, position: Int): Int = 0

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater) =
        PlaceViewHolder(inflater.inflate(R.layout.item_article, parent, false))
}
