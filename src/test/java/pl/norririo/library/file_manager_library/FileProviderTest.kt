/*
 * Checks that FileProvider.Cache saves, reads and deletes files in a folder under the app's cache
 * directory. It also checks that FileProvider.PrivateExternal picks the second external files
 * directory when told to prefer the SD card. Each save copies from a new temporary file with known
 * text, so reading the file back shows which save won.
 */
package pl.norririo.library.file_manager_library

import android.content.ContextWrapper
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class FileProviderTest {

    // A new temporary file for each call, holding the given text.
    private fun source(text: String) = File.createTempFile("source", ".txt").apply { writeText(text) }

    @Test
    fun savesGetsAndDeletesInsideItsFolder() {
        val context = RuntimeEnvironment.getApplication()
        val provider = FileProvider.Cache(context, File("quests"))
        assertTrue(provider.save("task.mp3", source("first")))
        assertEquals(File(context.cacheDir, "quests/task.mp3"), provider.get("task.mp3"))
        // override = false refuses an existing name and keeps the old content.
        assertFalse(provider.save("task.mp3", source("second"), override = false))
        assertEquals("first", provider.get("task.mp3")!!.readText())
        // The default override replaces the file.
        assertTrue(provider.save("task.mp3", source("third")))
        assertEquals("third", provider.get("task.mp3")!!.readText())
        // A source that doesn't exist gives false, and no file is created.
        assertFalse(provider.save("other.mp3", File(context.cacheDir, "missing")))
        assertFalse(provider.exists("other.mp3"))

        assertTrue(provider.delete("task.mp3"))
        assertFalse(provider.exists("task.mp3"))
        assertNull(provider.get("task.mp3"))
        // A second delete of the same name returns false.
        assertFalse(provider.delete("task.mp3"))
        // Without a folder names resolve against the storage root itself.
        assertTrue(FileProvider.Cache(context).save("root.txt", source("root")))
        assertTrue(File(context.cacheDir, "root.txt").exists())
        // Preferring the SD card, the path is on the card when there is one.
        val card = File(context.cacheDir, "card")
        // The wrapper adds a card directory as the second entry of getExternalFilesDirs.
        val withCard = object : ContextWrapper(context) { override fun getExternalFilesDirs(type: String?) = arrayOf(getExternalFilesDir(type), card) }
        // Passing true prefers the card, so the path is the card directory plus the folder.
        assertEquals(File(card, "maps").path, FileProvider.PrivateExternal(withCard, true, File("maps")).getPath())
    }
}
