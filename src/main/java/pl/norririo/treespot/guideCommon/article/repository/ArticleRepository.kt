/*
 * Loads the articles, returned as Place values.
 */
package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.treespot.guideCommon.place.Place

interface ArticleRepository {

    suspend fun getArticles(): List<Place>
}
