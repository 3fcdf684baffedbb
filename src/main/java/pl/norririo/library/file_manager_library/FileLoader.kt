package pl.norririo.library.file_manager_library

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Fetches files to a temporary location, from where a [FileProvider] saves them. */
sealed class FileLoader {

    class OnlineLoader(
        private val client: OkHttpClient = OkHttpClient(),
        private val tempDirectory: File? = null
    ) : FileLoader() {

        suspend fun load(url: String): File? = withContext(Dispatchers.IO) {
            var file: File? = null
            try {
                val request = Request.Builder().url(url).build()
                client.newCall(request).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return@withContext null
                    val directory = tempDirectory ?: File(System.getProperty("java.io.tmpdir")!!)
                    directory.mkdirs()
                    // Named after the URL, so loading the same URL again reuses one file.
                    val target = File(directory, "download_" + Integer.toHexString(url.hashCode()))
                    file = target
                    target.outputStream().use { output -> body.byteStream().copyTo(output) }
                    target
                }
            } catch (e: IOException) {
                // A half-written download is removed rather than returned.
                file?.delete()
                null
            } catch (e: IllegalArgumentException) {
                // Not an http(s) URL.
                null
            }
        }
    }
}
