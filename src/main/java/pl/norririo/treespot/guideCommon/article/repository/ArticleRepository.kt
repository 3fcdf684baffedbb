package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.treespot.guideCommon.place.Place

/**
 * The articles about the region: items of type ARTICLE, listed with the place model (their detail
 * is a place detail).
 */
interface ArticleRepository {

    suspend fun getArticles(): List<Place>
}
