/*
 * Writes a bitmap as a PNG to one fixed file in the cache's images folder and returns its
 * FileProvider content URI for the given authority. Each call overwrites that file, and a failed
 * compress throws IllegalStateException.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

private const val CACHE_IMAGES_DIR = "images"
private const val CACHE_IMAGE_NAME = "shared_image.png"

fun Bitmap.saveToCache(context: Context, authority: String): Uri {
    val directory = File(context.cacheDir, CACHE_IMAGES_DIR).apply { mkdirs() }
    val file = File(directory, CACHE_IMAGE_NAME)
    file.outputStream().use { stream ->
        check(compress(Bitmap.CompressFormat.PNG, 100, stream)) { "Bitmap could not be written to $file" }
    }
    return FileProvider.getUriForFile(context, authority, file)
}
