/*
 * Carries only an integer id; article and item models list these as media.
 */
package pl.norririo.treespot.navFrameworkRepository.news.model

data class MediaApiModel(
    val id: Int
)
