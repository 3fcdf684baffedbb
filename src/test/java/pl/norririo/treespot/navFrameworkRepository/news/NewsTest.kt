package pl.norririo.treespot.navFrameworkRepository.news

import contentserver.ContentServer
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.framework.guide.repository.NewsRepository
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * News from the content server stand-in, through NewsApi and the bridge, and through the
 * framework's Rx NewsRepository.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    private val server = ContentServer.startForApp()

    @After
    fun close() = server.close()

    @Test
    fun newsListAndDetailInTheCurrentLanguage() = runBlocking {
        LanguageManager.currentLocale = Locale("en")
        val bridge = NewsBridgeRepository(NewsApi())

        val news = bridge.getNews()
        assertEquals(listOf(ItemId(2), ItemId(1)), news.map { it.id })
        assertEquals(listOf("Castle Hill closed", "Museum Night in Cieszyn"), news.map { it.title })
        assertEquals(listOf(Photo.Url(""), Photo.Url("${server.url}api/multimedia/1001/medium")), news.map { it.image })

        val detail = bridge.getArticleNewsDetail(ItemId(1))
        assertEquals("Museum Night in Cieszyn", detail.title)
        assertEquals(HtmlDescription("<p>Museums open until midnight.</p>"), detail.content)
        assertEquals(listOf(1001, 1004), detail.media.map { it.id.rawValue })
        assertEquals("2030-06-02 08:30:00".toTreespotDate(), detail.dateModify)

        val framework = NewsRepository()
        assertEquals(listOf(2), framework.loadItemsListFromApi(categoryId = 2).blockingGet().map { it.id })
        assertEquals(listOf("Kultura", "Komunikaty"), framework.loadCategoriesFromApi().blockingGet().map { it.name })
    }

    @Test
    fun aStatusOtherThanOkOrAFailedCallFails() {
        LanguageManager.currentLocale = Locale("ru")
        val error = assertThrows(IllegalStateException::class.java) { NewsRepository().loadItemsListFromApi().blockingGet() }
        assertEquals("LANGUAGE_NOT_SUPPORTED", error.message)

        LanguageManager.currentLocale = Locale("pl")
        assertThrows(NullPointerException::class.java) {
            runBlocking { NewsBridgeRepository(NewsApi()).getArticleNewsDetail(ItemId(99)) }
        }
    }
}
