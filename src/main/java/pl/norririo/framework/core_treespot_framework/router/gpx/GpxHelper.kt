/*
 * Finds a cache folder for GPX files, fills it from a zipped asset, and picks a trip's file from
 * it. getFilesDir chooses the external cache when external storage is mounted and falls back to
 * the internal cache. GPX_DIRECTORY is appended to that folder to form the GPX folder.
 * unzipGpxAssets and getGpxPath create the folder before they use it. getGpxPath passes the folder
 * to a single shared GpxFileManager, which lists its GPX files and picks one by trip id.
 */
package pl.norririo.framework.core_treespot_framework.router.gpx

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import pl.norririo.framework.core_treespot_framework.gpx.GpxFileManager

internal object GpxHelper {
    internal var GPX_DIRECTORY = "/gpx"
        private set

    private val manager = GpxFileManager()

    /**
     * externalCacheDir can be null even when storage is mounted, so the elvis operator also covers
     * that case by falling back to the internal cacheDir.
     */
    internal fun getFilesDir(context: Context): File? {
        var file: File? = null
        if (isExternalStorageWritable()) {
            file = context.externalCacheDir
        }
        return file ?: context.cacheDir
    }

    internal fun getGpxDirPath(context: Context): String {
        return getGpxDir(context).path
    }

    internal fun getGpxDir(context: Context): File {
        // For a cache dir of /data/cache, this gives /data/cache/gpx/.
        val path = getFilesDir(context).toString() + GPX_DIRECTORY + "/"

        val directory = File(path)

        if (!directory.isDirectory) {
            if (!directory.exists()) {
                // mkdir creates only the last path level.
                directory.mkdir()
            }
        }

        return directory
    }

    /**
     * Each entry is written under the GPX folder at its own entry name. An existing file with the
     * same name is overwritten. An IOException ends extraction quietly and keeps the files written
     * so far.
     */
    fun unzipGpxAssets(context: Context, zippedFileName: String) {
        val path = getGpxDirPath(context)

        val destinationFile = File(path)

        destinationFile.mkdirs()

        if (destinationFile.exists()) {
            val buffer = ByteArray(1024)

            try {
                val zis = ZipInputStream(context.assets.open(zippedFileName))

                var zipEntry: ZipEntry? = zis.nextEntry

                while (zipEntry != null) {
                    val fileName = zipEntry.name

                    val newFile = File(destinationFile.absolutePath + File.separator + fileName)
                    if (zipEntry.isDirectory) {
                        // If a directory entry cannot be created, the loop stops and the remaining
                        // entries are skipped.
                        if (!newFile.exists() && !newFile.mkdirs()) {
                            break
                        }

                        zipEntry = zis.nextEntry
                    } else {
                        // Parents are created here because a file entry can arrive without a
                        // directory entry before it.
                        newFile.parentFile.mkdirs()

                        val output = FileOutputStream(newFile)

                        var len = zis.read(buffer)

                        // read returns -1 at the end of the current entry, which stops the
                        // 1024-byte copy loop.
                        while (len > 0) {
                            output.write(buffer, 0, len)
                            len = zis.read(buffer)
                        }
                        output.close()
                        zis.closeEntry()

                        zipEntry = zis.nextEntry
                    }
                }

                zis.closeEntry()
                zis.close()
            } catch (e: IOException) {
                return
            }
        }
    }

    internal fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()

        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * The result is whatever the manager selects for tripId from the files found in the folder.
     */
    internal fun getGpxPath(context: Context, tripId: Int): File {
        val directory = File(getGpxDirPath(context))

        directory.mkdirs()

        val files = manager.getGpxFiles(directory)

        return manager.getGpxFile(tripId, files)
    }
}
