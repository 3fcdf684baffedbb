/*
 * Implemented by the parent screen to open an article's detail by its ItemId.
 */
package pl.norririo.treespot.appGuide.article.thumbnail

import pl.norririo.treespot.guideCommon.item.ItemId

interface ArticleThumbnailListPort {

    fun startArticleDetail(itemId: ItemId)
}
