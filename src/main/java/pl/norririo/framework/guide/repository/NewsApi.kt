/*
 * Retrofit endpoints that each return a Single. News comes from a language-prefixed path,
 * optionally filtered by a category query, and categories come from a shared path.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.guide.news.NewsCategoryJson
import pl.norririo.framework.guide.news.NewsJson
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsApi {
    @GET("{lang}/api/news")
    fun getNews(
        @Path("lang") lang: String = LanguageManager.currentLocale.toString()
    ): Single<NewsJson>

    /**
     * Uses the same path as getNews. Because lang comes first and has a default, callers must pass
     * categoryId by name.
     */
    @GET("{lang}/api/news")
    fun getNewsWithCategory(
        @Path("lang") lang: String = LanguageManager.currentLocale.toString(),
        @Query("category") categoryId: Int
    ): Single<NewsJson>

    /**
     * Unlike the news calls, this path has no language segment.
     */
    @GET("api/newsCategories")
    fun getNewsCategories(): Single<NewsCategoryJson>

}
