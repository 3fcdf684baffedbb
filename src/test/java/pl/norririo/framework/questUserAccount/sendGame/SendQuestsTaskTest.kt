/*
 * Checks that SendQuestsTask sends the queued finished quests and removes from the
 * SendGameSharedPreferences queue only those it sent. Before each test, a local ContentServer
 * serves the quest content and QuestDatabaseManager loads it. Quest 1 is then started, given three
 * solved tasks worth 10, 5 and 5 points, and finished. The test sends three times: signed out,
 * signed in, and with the server closed. After each send it reads the queue and the ERROR states
 * the task reported. tearDown closes the server and restores the JVM-wide default locale.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.app.Application
import contentserver.ContentServer
import java.util.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.*
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayTask
import pl.norririo.framework.treespot_quest_framework.repository.*
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.sendGame.SendGameSharedPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendQuestsTaskTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taken when the test object is built, before setUp changes the locale, so tearDown can put it
     * back.
     */
    private val defaultLocale = Locale.getDefault()
    private lateinit var server: ContentServer

    @Before
    fun finishQuestOne() {
        // A shared static, set first so that the later setup steps have the application.
        TreespotApplication.application = app
        Locale.setDefault(Locale.ENGLISH)
        server = ContentServer.startForApp()
        QuestDatabaseManager.initialize(app, server.url)
        // updateFromApi uses the baseUrl that initialize set, so the two calls must come in this
        // order.
        QuestDatabaseManager.updateFromApi({}, createDefaultRetrofit(QuestDatabaseManager.baseUrl))
        val repository = QuestPlayGameRepository(QuestDatabaseManager)
        repository.startGame(QuestId(1))
        // 10 + 5 + 5 gives the total score of 20 that the profile check expects later.
        listOf(111 to 10, 112 to 5, 121 to 5).forEach { (task, points) ->
            repository.saveTask(QuestPlayTask(QuestTaskId(task), QuestId(1), points, true, false, Date()))
        }
        repository.finishGame(QuestId(1))
    }

    @After
    fun tearDown() {
        server.close()
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun sentQuestsLeaveTheQueueAndFailedOnesStay() = runBlocking {
        val networking = UserAccountNetworking(createDefaultRetrofit(server.url))
        val account = UserAccount(app, networking)
        // Quest 99 is queued on purpose: the sample data has no details for it, so it can't be
        // sent.
        val queue = SendGameSharedPreferences(app).apply { addQuest(QuestId(1)); addQuest(QuestId(99)) }
        val errors = mutableListOf<TaskServiceState.ERROR>()
        // A new task is built for each send; only the queue, the account and the errors list carry
        // over between sends.
        fun send() = SendQuestsTask(SendQuestsTask.SERVICE_TASK, SqlQuestDetailRepository(QuestDatabaseManager), networking, account, queue)
            .doExecute({}, { errors += it })

        // No one is signed in yet, and the test expects both quests to stay queued.
        send()
        assertEquals(listOf(QuestId(1), QuestId(99)), queue.getQuests())

        account.signUp("walker", "secret1", "secret1", "walker@example.com")
        send()
        // Quest 99 has no details to send, so it stays.
        assertEquals(listOf(QuestId(99)), queue.getQuests())
        // Each error names its quest under questIdToSynchronize; only quest 99 failed in this run.
        assertEquals(listOf<Any>(99), errors.map { it.customAttributes["questIdToSynchronize"] })
        val profile = (account.getProfile() as AccountResponse.Success).value
        // The expected profile is 20 points, 1 finished game, 3 solved tasks, the password filled
        // and first place in the ranking.
        assertEquals(listOf(20, 1, 3, 1, 1), listOf(profile.totalScore, profile.finishedGames, profile.solvedTasks, profile.filledPassword, profile.positionInRanking))

        queue.addQuest(QuestId(1))
        server.close()
        errors.clear()
        send()
        // The send fails for both quests, so both stay; quest 1 keeps its place behind quest 99.
        assertEquals(listOf(QuestId(99), QuestId(1)), queue.getQuests())
        // The closed server shows up as code 500 in the last reported error.
        assertEquals(500, errors.last().code)
    }
}
