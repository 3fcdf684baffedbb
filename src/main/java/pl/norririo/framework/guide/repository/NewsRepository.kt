/*
 * Loads news items and categories through NewsApi on the io scheduler. Any response whose status
 * is not "OK" becomes an error of the Single.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.news.NewsCategory
import pl.norririo.framework.guide.news.SimpleNews

class NewsRepository {

    val retrofit = createDefaultRetrofit(TreespotApplication.baseUrl)

    val api = retrofit.create(NewsApi::class.java)

    /**
     * The consumer maps every emission of the given subject to a fresh category load from the API
     * and ignores the Boolean value.
     */
    val newsCategorySubjectRelay = BiRxRelay<Boolean, List<NewsCategory>>(
        valueConsumer = { subject -> subject.subscribeOn(Schedulers.io()).flatMapSingle { loadCategoriesFromApi() } }
    )

    fun loadCategoriesFromApi(): Single<List<NewsCategory>> {
        return api.getNewsCategories()
            .subscribeOn(Schedulers.io())
            .map {
                // error() throws IllegalStateException with the status as its message, and map
                // turns that into an error of the Single.
                if (it.status != "OK") error(it.status)
                it.categories
            }
    }

    /**
     * A value of -1 means no category. loadItemsListFromApi() calls getNews, while
     * loadItemsListFromApi(3) sends category=3.
     */
    fun loadItemsListFromApi(categoryId: Int = -1): Single<List<SimpleNews>> {
        val categoryApi =
            if (categoryId != -1)
                api.getNewsWithCategory(categoryId = categoryId)
            else
                api.getNews()
        return categoryApi
            .subscribeOn(Schedulers.io())
            .map {
                if (it.status != "OK") error(it.status)
                it.news
            }
    }

}
