/*
 * Declares suspending reads of the news list and of one article's details by its item id.
 */
package pl.norririo.treespot.guideCommon.news.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News
import pl.norririo.treespot.guideCommon.news.NewsDetail

interface NewsRepository {

    suspend fun getNews(): List<News>

    suspend fun getArticleNewsDetail(id: ItemId): NewsDetail
}
