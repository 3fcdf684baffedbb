// Stand-in for the city guide's content server (the app's base URL), which can't be had: an HTTP
// server on 127.0.0.1 serving a sample data set; news in NewsRoutes, accounts in AccountRoutes.
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import pl.norririo.framework.core_database.configuration.ContentServerAddress
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class ContentServer(
    private val dataDirectories: List<File> = listOf(File("stubs/data"), File("src/main/assets")),
    port: Int = 0
) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Ends with "/". */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    private val accounts = AccountRoutes()

    private val news = NewsRoutes(dataDirectories.map { File(it, "news.json") }.firstOrNull { it.isFile })

    init {
        server.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable).apply { isDaemon = true } }
        route("/") { exchange -> if (!news.serve(exchange)) serveFile(exchange) }
        route("/api/account/") { exchange -> if (!accounts.serve(exchange)) serveFile(exchange) }
        route("/api/ranking") { exchange -> if (!accounts.serve(exchange)) serveFile(exchange) }
        // UrlProvider's media addresses: the same sample for every id.
        route("/api/multimedia/") { exchange -> serveMedia(exchange, "media/sample.png", "image/png") }
        route("/api/categories/") { exchange -> serveMedia(exchange, "media/sample.png", "image/png") }
        route("/api/quest-tasks/") { exchange -> serveMedia(exchange, "media/sample.wav", "audio/wav") }
        // The app's DOWNLOAD_MAP_TASK: the sample picture for every tile.
        route("/api/map-tiles/") { exchange -> serveMedia(exchange, "media/sample.png", "image/png") }
    }

    fun route(path: String, handler: (HttpExchange) -> Unit): ContentServer = apply {
        runCatching { server.removeContext(path) }
        server.createContext(path) { exchange ->
            try {
                handler(exchange)
            } catch (error: Throwable) {
                runCatching { respond(exchange, 500, error.toString(), "text/plain") }
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): ContentServer = apply { server.start() }

    override fun close() {
        if (System.getProperty(ContentServerAddress.PROPERTY) == url) System.clearProperty(ContentServerAddress.PROPERTY)
        server.stop(0)
    }

    private fun serveFile(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val file = dataDirectories.map { File(it, path) }.firstOrNull { it.isFile && !path.contains("..") }
        when {
            exchange.requestMethod != "GET" -> respond(exchange, 405, "Method not allowed", "text/plain")
            file == null -> respond(exchange, 404, "Not found: $path", "text/plain")
            else -> respond(exchange, 200, file.readBytes(), if (file.extension == "json") JSON else "application/octet-stream")
        }
    }

    private fun serveMedia(exchange: HttpExchange, sample: String, contentType: String) {
        val file = dataDirectories.map { File(it, sample) }.first { it.isFile }
        respond(exchange, 200, file.readBytes(), contentType)
    }

    companion object {
        const val JSON = "application/json; charset=utf-8"

        fun startForApp(): ContentServer = ContentServer().start().also {
            System.setProperty(ContentServerAddress.PROPERTY, it.url)
        }

        fun respond(exchange: HttpExchange, status: Int, body: String, contentType: String = JSON) =
            respond(exchange, status, body.toByteArray(), contentType)

        fun respond(exchange: HttpExchange, status: Int, body: ByteArray, contentType: String) {
            exchange.responseHeaders.set("Content-Type", contentType)
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        }
    }
}
