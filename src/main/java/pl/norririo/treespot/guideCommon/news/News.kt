package pl.norririo.treespot.guideCommon.news

import java.util.Date
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * A news entry of the news list.
 */
data class News(
    val id: ItemId,
    val title: String,
    val image: Photo,
    val date: Date,
)
