/*
 * Reads every item of type ARTICLE as a Place on the IO dispatcher, with the highest weight first
 * and ties ordered by name A to Z, through the shared loadItems row reader.
 */
package pl.norririo.treespot.navFrameworkRepository.article

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.navFrameworkRepository.item.loadItems

class SqlArticleRepository(private val loader: SimpleLoader) : ArticleRepository {

    override suspend fun getArticles(): List<Place> = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withCity()
            .filterByType { equal(ARTICLE_TYPE) }
            .sortByWeight { SortOption.DESC(it) }
            .sortByName { SortOption.ASC(it) }
            .buildSql()

        // toPlace never returns null, so every row becomes a Place; a null cursor gives an empty
        // list.
        loader.loadItems(sql) { toPlace() }
    }

    private companion object {
        const val ARTICLE_TYPE = "ARTICLE"
    }
}
