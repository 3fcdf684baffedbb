/*
 * Full article whose snake_case date fields stay unparsed strings, plus attached media entries.
 */
package pl.norririo.treespot.navFrameworkRepository.news.model

data class NewsArticleApiModel(
    val id: Int,
    val date_add: String,
    val date_modify: String,
    val title: String,
    val content: String,
    val media: List<MediaApiModel>
)
