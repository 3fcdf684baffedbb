/*
 * Plays sample quest 1 through GameViewModel and QuestPlayGameRepository and checks the stored
 * progress, the collected password and the scores, both before and after the quest database is
 * loaded again. Before each test a local ContentServer starts, QuestDatabaseManager is pointed at
 * it and the content is loaded. tearDown closes the server and restores the locale. The test is
 * one ordered story. Each station's answers come before its finishGame, the Rotunda comes before
 * the tower, and the reload comes last.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import android.app.Application
import contentserver.ContentServer
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.binder.quiz.TaskAnswer
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.treespot.questCommon.quest.*

/** Sample quest 1: Rotunda (task 111 required, 112 quiz), Piast Tower (audio task 121). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestPlayGameRepositoryTest {

    private val defaultLocale = Locale.getDefault()
    private lateinit var server: ContentServer

    @Before
    fun installSampleDatabase() {
        // The English task texts asserted below are expected under this JVM-wide default locale.
        Locale.setDefault(Locale.ENGLISH)
        server = ContentServer.startForApp()
        QuestDatabaseManager.initialize(RuntimeEnvironment.getApplication(), server.url)
        // updateFromApi uses the baseUrl that initialize set, so the order of these calls matters.
        QuestDatabaseManager.updateFromApi({}, createDefaultRetrofit(QuestDatabaseManager.baseUrl))
    }

    @After
    fun tearDown() {
        server.close()
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun progressIsStoredAndKeptThroughAnUpdate() = runBlocking {
        val repository = QuestPlayGameRepository(QuestDatabaseManager)
        val viewModel = GameViewModel()
        // Destructuring takes the first two stations in the order getGames returns them.
        val (rotunda, tower) = repository.getGames(QuestId(1))
        assertEquals("Rotunda", rotunda.name)

        // blockingGet waits for each result, so the steps run strictly one after another.
        val first = viewModel.loadTasksAndInitialize(rotunda, repository, QuestTaskConverter()).blockingGet()
        assertEquals(listOf("In which century was the rotunda built?", "To whom is the rotunda dedicated?"), first.tasks.map { it.text })
        // Right at the first attempt, so task 111 earns its points.
        viewModel.answer(first, TaskAnswer.Text("xi")).blockingGet()
        viewModel.answer(first, TaskAnswer.Choice(1)).blockingGet() // wrong: Mikołaj is the first answer
        val afterRotunda = viewModel.finishGame(first).blockingGet()
        // The password starts empty and gains this station's part, CIE.
        assertEquals("" to "CIE", afterRotunda.oldPassword to afterRotunda.newPassword)
        assertFalse(afterRotunda.isQuestFinished)
        // Only the text task's 10 points, since the quiz answer was wrong.
        assertEquals(10, afterRotunda.questPlayGame.points)
        // One station finished out of two leaves the quest Started.
        assertEquals(QuestProgress.Started, quest1().progress)

        val second = viewModel.loadTasksAndInitialize(tower, repository, QuestTaskConverter()).blockingGet()
        viewModel.answer(second, TaskAnswer.Done).blockingGet()
        val afterTower = viewModel.finishGame(second).blockingGet()
        // The password grows from CIE to CIESZYN with the tower's part.
        assertEquals(listOf("CIE", "CIESZYN"), listOf(afterTower.oldPassword, afterTower.newPassword))
        assertTrue(afterTower.isQuestFinished)
        // 15 is the Rotunda's 10 plus 5 from the tower.
        assertEquals(15, afterTower.questPlayGame.points)

        // A new quest database keeps what was played.
        QuestDatabaseManager.updateFromApi({}, createDefaultRetrofit(QuestDatabaseManager.baseUrl))
        assertTrue(quest1().progress is QuestProgress.Finished)
        val detail = SqlQuestDetailRepository(QuestDatabaseManager).findQuestDetail(QuestId(1))!!
        // Per station the pairs are max score and user score: 15 and 10 at the Rotunda, 5 and 5 at
        // the tower.
        assertEquals(listOf(15 to 10, 5 to 5), detail.games.map { it.maxScore to it.userScore })
        assertEquals(listOf(1, 1), detail.games.map { it.solvedTasks })
        assertTrue(detail.isPasswordFilled)
        // A played quest can appear once per station, hence distinct.
        assertEquals(listOf(QuestId(1)), SqlQuestDetailRepository(QuestDatabaseManager).getPlayedGames().map { it.questId }.distinct())
        // Quest 2 was never played, so there is no play game for it.
        assertNull(repository.getPlayGame(QuestId(2)))
    }

    // Picks quest 1 out of all quests; first throws if it is missing.
    private suspend fun quest1() =
        SqlQuestRepository(QuestDatabaseManager).getQuests(QuestSqlBuilder().withAll().buildSql()).first { it.id == QuestId(1) }
}
