/*
 * Same shape as the article model, with name and description in place of title and content.
 */
package pl.norririo.treespot.navFrameworkRepository.news.model

data class NewsItemApiModel(
    val id: Int,
    val date_add: String,
    val date_modify: String,
    val name: String,
    val description: String,
    val media: List<MediaApiModel>
)
