/*
 * Holds one entry of the news list: its item id, title, picture and date.
 */
package pl.norririo.treespot.guideCommon.news

import java.util.Date
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.ItemId

data class News(
    val id: ItemId,
    val title: String,
    val image: Photo,
    val date: Date,
)
