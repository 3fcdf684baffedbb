package pl.norririo.library.file_manager_library

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun source(text: String) = File.createTempFile("source", ".txt").apply { writeText(text) }

    @Test
    fun savesGetsAndDeletesInsideItsFolder() {
        val provider = FileProvider.Cache(context, File("quests"))
        assertEquals(File(context.cacheDir, "quests").absolutePath, provider.getPath())

        assertTrue(provider.save("task.mp3", source("first")))
        assertTrue(provider.exists("task.mp3"))
        assertEquals(File(context.cacheDir, "quests/task.mp3"), provider.get("task.mp3"))
        assertEquals("first", provider.get("task.mp3")!!.readText())

        // Without override an existing file is kept; with it, replaced.
        assertFalse(provider.save("task.mp3", source("second"), override = false))
        assertEquals("first", provider.get("task.mp3")!!.readText())
        assertTrue(provider.save("task.mp3", source("third")))
        assertEquals("third", provider.get("task.mp3")!!.readText())

        // A missing source saves nothing.
        assertFalse(provider.save("other.mp3", File(context.cacheDir, "missing")))
        assertFalse(provider.exists("other.mp3"))

        assertTrue(provider.delete("task.mp3"))
        assertFalse(provider.exists("task.mp3"))
        assertNull(provider.get("task.mp3"))
        assertFalse(provider.delete("task.mp3"))

        // Without a folder names resolve against the storage root itself.
        assertTrue(FileProvider.Cache(context).save("root.txt", source("root")))
        assertTrue(File(context.cacheDir, "root.txt").exists())
        assertFalse(provider.exists("root.txt"))
    }
}
