/*
 * One summary entry of the news list, with date kept as text.
 */
package pl.norririo.treespot.navFrameworkRepository.news.model

data class NewsApiModel(
    val id: Int,
    val title: String,
    val thumb: String,
    val date: String
)
