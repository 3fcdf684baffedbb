/*
 * Wraps a Retrofit service for the news endpoints and returns unexecuted Call<ResponseBody>
 * objects, which the caller must execute or enqueue. Each request puts the current LanguageManager
 * locale in the first path segment. The service is built against TreespotApplication.baseUrl on
 * first use.
 */
package pl.norririo.treespot.navFrameworkRepository.news

import okhttp3.ResponseBody
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** Raw bodies; NewsBridgeRepository parses them. */
class NewsApi {

    private val service by lazy {
        createDefaultRetrofit(TreespotApplication.baseUrl).create(NewsService::class.java)
    }

    /** `{"status": "OK", "news": [{id, title, thumb, date}, ...]}` */
    fun getNews(): Call<ResponseBody> = service.getNews(language())

    /** `{id, date_add, date_modify, title, content, media: [{id}, ...]}` */
    fun getNewsDetail(id: Int): Call<ResponseBody> = service.getNewsDetail(language(), id)

    /**
     * This is read on every call, so a locale change affects the next request. Locale.toString
     * gives forms such as "pl" or "en_US".
     */
    private fun language(): String = LanguageManager.currentLocale.toString()

    internal interface NewsService {

        @GET("{lang}/api/news")
        fun getNews(@Path("lang") lang: String): Call<ResponseBody>

        @GET("{lang}/api/news/{id}")
        fun getNewsDetail(@Path("lang") lang: String, @Path("id") id: Int): Call<ResponseBody>
    }
}
