/*
 * Pairs a status string with the news list; as a plain class it has no generated equals.
 */
package pl.norririo.treespot.navFrameworkRepository.news.model

class NewsApiResponse(
    val status: String,
    val news: List<NewsApiModel>
)
