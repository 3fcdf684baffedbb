/*
 * Implements NewsRepository by calling NewsApi synchronously on the IO dispatcher. The raw
 * response body is read as a string and parsed with Moshi into API models, which are then mapped
 * to the domain News and NewsDetail types. Each call builds its own Moshi instance with
 * KotlinJsonAdapterFactory. An absent body or a JSON null makes the !! operators throw
 * NullPointerException, and that exception reaches the caller.
 */
package pl.norririo.treespot.navFrameworkRepository.news

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideCommon.news.News
import pl.norririo.treespot.guideCommon.news.NewsDetail
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository
import pl.norririo.treespot.navFrameworkRepository.news.model.NewsApiResponse
import pl.norririo.treespot.navFrameworkRepository.news.model.NewsArticleApiModel
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class NewsBridgeRepository(private val api: NewsApi) : NewsRepository {

    override suspend fun getNews(): List<News> = withContext(DispatcherProvider.IO){
        // execute() blocks the thread, which is why this method runs inside withContext on the IO
        // dispatcher.
        val response = api.getNews().execute().body()!!.string()
        val body = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(NewsApiResponse::class.java).fromJson(response)!!
        // Each API article becomes a News value, with its thumb wrapped as a Photo.Url and its
        // date converted by toTreespotDate.
        body.news.map { News(id = ItemId(it.id), title = it.title, image = Photo.Url(it.thumb), date = it.date.toTreespotDate()) }
    }

    override suspend fun getArticleNewsDetail(id: ItemId): NewsDetail = withContext(DispatcherProvider.IO){
        val response = api.getNewsDetail(id.rawValue).execute().body()!!.string()
        val article = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(NewsArticleApiModel::class.java).fromJson(response)!!
        // The final positional argument is passed as null.
        NewsDetail(
            id = ItemId(article.id),
            title = article.title,
            content = HtmlDescription(article.content),
            media = article.media.map { ItemMultimedia.ScaledPhoto.Image(id = MultimediaId(it.id), author = "", role = "", title = "") },
            dateAdd = article.date_add.toTreespotDate(),
            dateModify = article.date_modify.toTreespotDate(),
            null,
        )
    }

}
