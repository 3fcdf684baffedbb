/*
 * Holds a full news article: HTML content, attached media, its add and modify dates, and an
 * optional related item id.
 */
package pl.norririo.treespot.guideCommon.news

import java.util.Date
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class NewsDetail(
    val id: ItemId,
    val title: String,
    val content: HtmlDescription,
    val media: List<ItemMultimedia>,
    val dateAdd: Date,
    val dateModify: Date,
    val relatedItemId: ItemId?,
)
