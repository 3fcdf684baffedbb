package pl.norririo.treespot.cieszyn

import android.os.Looper
import contentserver.ContentServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Idles the main looper, which other threads' work posts to. */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** As a class rule: the content server stand-in, started before the App is created so the app follows it from its start. */
class ContentServerRule : ExternalResource() {

    private lateinit var server: ContentServer

    override fun before() {
        server = ContentServer.startForApp()
    }

    override fun after() = server.close()
}
