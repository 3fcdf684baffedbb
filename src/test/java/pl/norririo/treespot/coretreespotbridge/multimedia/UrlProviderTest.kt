package pl.norririo.treespot.coretreespotbridge.multimedia

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class UrlProviderTest {

    @After
    fun resetBaseUrl() {
        UrlProvider.baseUrl = ""
    }

    @Test
    fun urlsAreBuiltUnderTheBaseUrl() {
        UrlProvider.baseUrl = "https://city-guide.example"
        assertEquals("https://city-guide.example/api/multimedia/7/xxlarge", UrlProvider.getItemPictureUrl(7, ImageSize.XXLARGE))
        UrlProvider.baseUrl = "https://city-guide.example/"
        assertEquals("https://city-guide.example/api/categories/3/icon/medium", UrlProvider.getCategoryIconUrl(3, ImageSize.MEDIUM))
        assertEquals("https://city-guide.example/api/quest-tasks/5/audio", UrlProvider.getQuestGameAudioUrl(5))
        assertEquals("https://city-guide.example/api/quest-tasks/5/media", UrlProvider.getQuestTaskMediaUrl(5))
        // No picture or no category: an empty address, which a photo does not load.
        assertEquals("", UrlProvider.getItemPictureUrl(0, ImageSize.MEDIUM))
        assertEquals("", UrlProvider.getCategoryIconUrl(0, ImageSize.MEDIUM))
    }
}
