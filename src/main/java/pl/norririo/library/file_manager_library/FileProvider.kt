/*
 * Stores, reads, checks and deletes files in one app storage area per provider, optionally within
 * a subfolder. The sealed base holds the real logic in protected helpers that take a root folder,
 * and each subclass only decides which root to pass: the app cache, the internal files folder, an
 * app-specific external folder, or the shared external storage root. Each helper builds the target
 * name through FileManagerUtil.getFileName from the name and subfolder, then joins it to the root.
 * GlobalExternal is meant to be obtained through GlobalExternalProvider, which first requests the
 * external storage permission.
 */
package pl.norririo.library.file_manager_library

import android.content.Context
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException
import pl.norririo.library.file_manager_library.utils.FileManagerUtil
import pl.norririo.library.location_provider_library.permission.PermissionManager

/**
 * Subclasses hold only a Context and/or an optional subfolder and look up their root folder again
 * on every call, so they keep no other state between calls.
 */
sealed class FileProvider {

    /**
     * Save the [fileToSave] with the given custom [name] in current directory
     * @return true if file saved successfully, false otherwise
     */
    abstract fun save(name: String, fileToSave: File, override: Boolean = true): Boolean

    /**
     * Kotlin's copyTo throws an IOException subtype when the target already exists and override is
     * false, or when the source is missing, so both cases return false here instead of throwing.
     * It also creates any missing parent folders of the target.
     */
    protected fun save(storageFolder: File, name: String, folder: File?, file: File, override: Boolean): Boolean {
        return try {
            file.copyTo(File(storageFolder, FileManagerUtil.getFileName(name, folder)), overwrite = override)
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Delete the file with the given [name] in current directory
     * @return true if file deleted successfully, false otherwise
     */
    abstract fun delete(name: String): Boolean

    /**
     * A missing file gives false without trying to delete it; otherwise the result is whatever
     * File.delete reports, which can also be false, for example for a non-empty folder.
     */
    protected fun delete(storageFolder: File, name: String, folder: File?): Boolean {
        val file = File(storageFolder, FileManagerUtil.getFileName(name, folder))
        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }

    /**
     * Get the file with the given [name] from current directory
     * @return [File] instance if the file exist, null otherwise
     */
    abstract fun get(name: String): File?

    protected fun get(storageFolder: File, name: String, folder: File?): File? {
        // Existence is checked at call time, so a returned File can still vanish before the caller
        // uses it.
        val file = File(storageFolder, FileManagerUtil.getFileName(name, folder))
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    /**
     * Returns current directory path where FileProvider store files
     * */
    abstract fun getPath(): String

    /**
     * Unlike the other helpers, this joins the root and folder.path directly without
     * FileManagerUtil. For example, a root of /data/app/cache with folder "img" gives
     * /data/app/cache/img, and a null folder gives the root itself.
     */
    protected fun getPath(storageFolder: File, folder: File?): String {
        return if (folder == null) {
            storageFolder.absolutePath
        } else {
            File(storageFolder.absolutePath, folder.path).absolutePath
        }
    }

    /**
     * Check if the file exist in current directory
     * @return true if file exist, false otherwise
     */
    abstract fun exists(name: String): Boolean

    /**
     * This only checks that the path exists, so a folder with that name also counts.
     */
    protected fun exists(storageFolder: File, name: String, folder: File?): Boolean =
        File(storageFolder, FileManagerUtil.getFileName(name, folder)).exists()

    /**
     * Uses context.cacheDir as the root.
     */
    class Cache(private val context: Context, private val directory: File? = null) : FileProvider() {

        override fun save(name: String, fileToSave: File, override: Boolean): Boolean =
            save(context.cacheDir, name, directory, fileToSave, override)

        override fun delete(name: String): Boolean {
            return delete(context.cacheDir, name, directory)
        }

        override fun get(name: String): File? {
            return get(context.cacheDir, name, directory)
        }

        override fun getPath(): String {
            return getPath(context.cacheDir, directory)
        }

        override fun exists(name: String): Boolean {
            return exists(context.cacheDir, name, directory)
        }
    }

    /**
     * Uses context.filesDir as the root.
     */
    class Internal(private val context: Context, private val directory: File? = null) : FileProvider() {

        override fun save(name: String, fileToSave: File, override: Boolean): Boolean =
            save(context.filesDir, name, directory, fileToSave, override)

        override fun delete(name: String): Boolean {
            return delete(context.filesDir, name, directory)
        }

        override fun get(name: String): File? {
            return get(context.filesDir, name, directory)
        }

        override fun getPath(): String {
            return getPath(context.filesDir, directory)
        }

        override fun exists(name: String): Boolean {
            return exists(context.filesDir, name, directory)
        }
    }

    /**
     * When preferSD is false, the primary app-specific external folder is used. When it is true, a
     * secondary external volume is chosen if the device reports one.
     */
    class PrivateExternal(
        private val context: Context,
        private val preferSD: Boolean,
        private val directory: File? = null
    ) : FileProvider() {

        override fun save(name: String, fileToSave: File, override: Boolean): Boolean =
            if (preferSD) {
                val storages = context.getExternalFilesDirs(null)
                // getExternalFilesDirs lists the primary volume first. With two entries, index 1
                // (the secondary volume) is used; with one entry, the code falls back to index 0.
                if (storages.size > 1) {
                    save(storages[1], name, directory, fileToSave, override)
                } else {
                    save(storages[0], name, directory, fileToSave, override)
                }
            } else {
                save(context.getExternalFilesDir(null)!!, name, directory, fileToSave, override)
            }

        override fun delete(name: String): Boolean =
            if (preferSD) {
                val storages = context.getExternalFilesDirs(null)
                if (storages.size > 1) {
                    delete(storages[1], name, directory)
                } else {
                    delete(storages[0], name, directory)
                }
            } else {
                delete(context.getExternalFilesDir(null)!!, name, directory)
            }

        override fun get(name: String): File? =
            if (preferSD) {
                val storages = context.getExternalFilesDirs(null)
                if (storages.size > 1) {
                    get(storages[1], name, directory)
                } else {
                    get(storages[0], name, directory)
                }
            } else {
                get(context.getExternalFilesDir(null)!!, name, directory)
            }

        override fun getPath(): String =
            if (preferSD) {
                val storages = context.getExternalFilesDirs(null)
                // This is the same volume choice written as an index expression. For example, a
                // size of 2 gives index 1 and a size of 1 gives index 0.
                getPath(storages[if (storages.size > 1) 1 else 0], directory)
            } else {
                getPath(context.getExternalFilesDir(null)!!, directory)
            }

        override fun exists(name: String): Boolean =
            if (preferSD) {
                val storages = context.getExternalFilesDirs(null)
                if (storages.size > 1) {
                    exists(storages[1], name, directory)
                } else {
                    exists(storages[0], name, directory)
                }
            } else {
                exists(context.getExternalFilesDir(null)!!, name, directory)
            }
    }

    /**
     * The context must actually be a FragmentActivity, because provide casts it before asking for
     * the permission.
     */
    class GlobalExternalProvider(private val context: Context, private val directory: File? = null) {

        /**
         * Only the first permission result is taken, and it is observed on the main thread. True
         * emits one GlobalExternal carrying this directory; false completes without emitting, so
         * subscribers get no provider.
         */
        fun provide(): Observable<GlobalExternal> =
            PermissionManager(context as FragmentActivity)
                .getExternalStoragePermission()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .flatMap { if (it) Observable.just(GlobalExternal(directory)) else Observable.empty() }
    }

    /**
     * The root is the shared external storage directory, read again from Environment on every
     * operation.
     */
    class GlobalExternal(private val directory: File? = null) : FileProvider() {

        override fun save(name: String, fileToSave: File, override: Boolean): Boolean {
            return save(Environment.getExternalStorageDirectory(), name, directory, fileToSave, override)
        }

        override fun delete(name: String): Boolean {
            return delete(Environment.getExternalStorageDirectory(), name, directory)
        }

        override fun get(name: String): File? {
            return get(Environment.getExternalStorageDirectory(), name, directory)
        }

        override fun getPath(): String {
            return getPath(Environment.getExternalStorageDirectory(), directory)
        }

        override fun exists(name: String): Boolean {
            return exists(Environment.getExternalStorageDirectory(), name, directory)
        }
    }
}
