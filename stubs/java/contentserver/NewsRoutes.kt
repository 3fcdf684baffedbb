// Part of the content server stand-in: the news endpoints, served from stubs/data/news.json.
package contentserver

import com.sun.net.httpserver.HttpExchange
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

internal class NewsRoutes(private val file: File?) {

    fun serve(exchange: HttpExchange): Boolean {
        val path = exchange.requestURI.path
        if (path == "/api/newsCategories") {
            respond(exchange, 200, JSONObject().put("status", "OK").put("categories", data().getJSONArray("categories")))
            return true
        }
        val match = NEWS_PATH.matchEntire(path) ?: return false
        val language = match.groupValues[1].substringBefore('_')
        val id = match.groupValues[2].toIntOrNull()
        val news = data().getJSONArray("news").objects()
        val supported = news.any { it.getJSONObject("title").has(language) }
        when {
            id != null -> news.firstOrNull { it.getInt("id") == id }?.takeIf { supported }
                ?.let { respond(exchange, 200, detail(it, language)) }
                ?: respond(exchange, 404, JSONObject().put("status", "NOT_FOUND"))
            !supported -> respond(exchange, 200, JSONObject().put("status", "LANGUAGE_NOT_SUPPORTED").put("news", JSONArray()))
            else -> {
                val category = query(exchange)["category"]?.toIntOrNull()
                val list = news
                    .filter { category == null || it.getInt("category_id") == category }
                    .sortedByDescending { it.getString("date_add") }
                    .map { simple(it, language, serverUrl(exchange)) }
                respond(exchange, 200, JSONObject().put("status", "OK").put("news", JSONArray(list)))
            }
        }
        return true
    }

    private fun simple(news: JSONObject, language: String, serverUrl: String): JSONObject {
        val thumbId = news.optInt("thumb_id", 0)
        return JSONObject()
            .put("id", news.getInt("id"))
            .put("title", news.getJSONObject("title").getString(language))
            .put("thumb", if (thumbId > 0) "${serverUrl}api/multimedia/$thumbId/medium" else "")
            .put("thumb_id", if (thumbId > 0) thumbId.toString() else JSONObject.NULL)
            .put("date", news.getString("date_add"))
    }

    private fun detail(news: JSONObject, language: String): JSONObject = JSONObject()
        .put("id", news.getInt("id"))
        .put("date_add", news.getString("date_add"))
        .put("date_modify", news.getString("date_modify"))
        .put("title", news.getJSONObject("title").getString(language))
        .put("content", news.getJSONObject("content").getString(language))
        .put("media", JSONArray(List(news.getJSONArray("media").length()) { JSONObject().put("id", news.getJSONArray("media").getInt(it)) }))

    private fun data(): JSONObject = JSONObject(file?.readText() ?: """{"categories": [], "news": []}""")

    private fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.query.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }

    private fun serverUrl(exchange: HttpExchange): String = "http://127.0.0.1:${exchange.localAddress.port}/"

    private fun respond(exchange: HttpExchange, status: Int, body: JSONObject) =
        ContentServer.respond(exchange, status, body.toString())

    private companion object {
        val NEWS_PATH = Regex("/([a-z]{2}(?:_[A-Za-z]{2})?)/api/news(?:/(\\d+))?/?")
    }
}
