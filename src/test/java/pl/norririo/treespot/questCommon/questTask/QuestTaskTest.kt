/*
 * Checks how a quest task's media file is downloaded from a local content server, named and
 * replaced in internal storage. A file is named by the task id and the task's timestamp in
 * milliseconds. Downloading removes the task's older files and keeps files belonging to other
 * tasks. Without the server, the result depends on whether the current file is already stored.
 */
package pl.norririo.treespot.questCommon.questTask

import android.app.Application
import contentserver.ContentServer
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.library.file_manager_library.*
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.questGame.QuestGameId

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestTaskTest {

    @Test
    fun mediaIsDownloadedFromTheServerReplacingOldVersions() = runBlocking {
        val provider = FileProvider.Internal(RuntimeEnvironment.getApplication(), File("quest"))
        val folder = File(provider.getPath()).apply { mkdirs() }
        // "121_5" is an older version for task 121. "1210_5" belongs to task 1210 and must
        // survive, even though its name also begins with "121".
        File(folder, "121_5.mp3").writeText("an older recording")
        File(folder, "1210_5.mp3").writeText("another task's")
        // 1_718_000_000_000 ms becomes the suffix of the stored name, which gives
        // "121_1718000000000.mp3".
        val audio = QuestTask(QuestTaskId(121), QuestGameId(12), "Listen", 1, QuestTaskType.Audio, "tower.mp3", "", 5, false, Date(1_718_000_000_000L))
        val text = audio.copy(id = QuestTaskId(111), type = QuestTaskType.Text, attachment = "")

        ContentServer.startForApp().use { server ->
            UrlProvider.baseUrl = server.url
            // The only file for task 121 has another suffix, so the task is not ready yet.
            assertFalse(audio.isValid(provider))
            assertTrue(audio.downloadMultimedia(provider, FileLoader.OnlineLoader()))
            // A text task without an attachment needs no file.
            assertTrue(text.downloadMultimedia(provider, FileLoader.OnlineLoader()))
        }
        // The old version is gone, the other task's file is kept, and the new file is named by id
        // and timestamp.
        assertEquals(listOf("1210_5.mp3", "121_1718000000000.mp3"), folder.list()!!.sorted())
        // The saved file has the length of the server's sample recording.
        assertEquals(File("stubs/data/media/sample.wav").length(), File(folder, "121_1718000000000.mp3").length())

        // With no server, a task whose file was never downloaded is not ready; a stored one is.
        assertFalse(audio.copy(id = QuestTaskId(122)).downloadMultimedia(provider, FileLoader.OnlineLoader()))
        // The file is already stored, so the call succeeds even though no server is running.
        assertTrue(audio.downloadMultimedia(provider, FileLoader.OnlineLoader()))
    }
}
