/*
 * Exercises the outdoor games part of AppActivity: the quest home lists and levels, the account
 * screens against a local ContentServer, and a quest played in QuestGameActivity through to its
 * diploma and ranking. Before each test, the app becomes ready, the sample databases are
 * installed, a ContentServer starts for the app, and the activity opens on the quests tab. After
 * each test the server is closed. Views are looked up only inside the primary fragment of the
 * shown nav host. Dialogs are found as ShadowDialog's latest MaterialDialog, and each step waits
 * for the screen or dialog the previous one leads to.
 */
package pl.norririo.treespot.appQuest

import android.view.View
import android.widget.*
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.*
import contentserver.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.treespot_quest_framework.R as FrameworkR
import pl.norririo.treespot.appQuest.game.*
import pl.norririo.treespot.cieszyn.*
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class QuestScreensTest {

    private lateinit var server: ContentServer
    /**
     * The controller is kept, not just the activity, so the quest test can pause and resume it.
     */
    private lateinit var controller: ActivityController<AppActivity>
    private val activity get() = controller.get()

    @Before
    fun openTheOutdoorGamesTab() {
        runBlocking { TreespotApplication.waitUntilAppReady() }
        SampleDatabases.install(RuntimeEnvironment.getApplication())
        // The server starts after the databases are installed and before the activity is built.
        server = ContentServer.startForApp()
        controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        activity.appNavigation.toQuestsController()
        waitUntil { destination() == R.id.questHomeFragment }
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun homeListsAndLevels() {
        val thumbnails = find<RecyclerView>(R.id.quest_home_list)
        waitUntil { questIds(thumbnails) == listOf(1, 2) }
        // The progress points start at 0 before any quest is played.
        assertTrue(find<TextView>(R.id.quest_progress_points_value).text.startsWith("0"))

        open(R.id.quest_home_all, R.id.allQuestListFragment)
        // The RecyclerView type is inferred from questIds' parameter.
        waitUntil { questIds(find(R.id.quest_list)) == listOf(1, 2) }
        activity.onBackPressed()
        open(R.id.quest_home_started, R.id.startedQuestListFragment)
        waitUntil { find<TextView>(R.id.quest_list_info_text).text == activity.getString(R.string.list_empty) }
        activity.onBackPressed()
        open(R.id.quest_home_levels, R.id.levelListFragment)
        // Three levels are listed.
        waitUntil { find<RecyclerView>(R.id.level_list).adapter?.itemCount == 3 }
    }

    @Test
    fun accountScreensShowTheServersErrorsThenSignUpAndOpenTheProfile() {
        open(R.id.quest_home_account, R.id.signInFragment)
        type(R.id.login, "ala")
        type(R.id.password, "secret1")
        find<View>(R.id.sign_in).performClick()
        // The server's error message is shown with a trailing newline.
        waitUntil { find<TextView>(R.id.errors).text.toString() == "Wrong login or password\n" }

        open(R.id.create_account, R.id.signUpFragment)
        listOf(R.id.login to "ala", R.id.email_address to "ala@example.com", R.id.password to "secret1", R.id.confirm_password to "secret1")
            .forEach { (field, text) -> type(field, text) }
        find<View>(R.id.sign_up).performClick()
        // After sign-up the screen returns to sign-in, and the account already reports being
        // signed in.
        waitUntil { destination() == R.id.signInFragment }
        assertTrue(koin<UserAccount>().isSignedIn)

        activity.onBackPressed()
        // Once signed in, home's account button reads the profile label.
        waitUntil { find<Button>(R.id.quest_home_account).text == activity.getString(R.string.profile) }
        open(R.id.quest_home_account, R.id.userProfileFragment)
        waitUntil { find<TextView>(R.id.user_profile_text).text.startsWith("ala\n") }
    }

    @Test
    fun questPlayedToItsDiplomaIsSentToTheRanking() {
        // Signs up in advance through UserAccount, so the result below goes to the ranking under
        // "ola".
        runBlocking { koin<UserAccount>().signUp("ola", "secret1", "secret1", "ola@example.com") }
        val thumbnails = find<RecyclerView>(R.id.quest_home_list)
        waitUntil { thumbnails.findViewHolderForAdapterPosition(0) != null }
        thumbnails.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A non-empty name shows the detail has loaded before start is tapped.
        waitUntil { destination() == R.id.questDetailFragment && find<TextView>(R.id.quest_detail_name).text.isNotEmpty() }
        find<View>(R.id.quest_detail_start).performClick()
        confirm(R.string.welcome_to_the_start)

        // Builds the game activity from the intent that AppActivity started.
        val game = Robolectric.buildActivity(QuestGameActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        confirm(R.string.you_have_found_tasks)
        // The first station: its required text task answered right (10 points), its quiz wrong (0 of 5).
        with(station(game)) {
            findViewById<EditText>(FrameworkR.id.quest_task_answer_input).setText("XI")
            answer()
            // Checks the second radio option, which counts as the wrong quiz answer.
            findViewById<RadioGroup>(FrameworkR.id.quest_task_answers).let { it.check(it.getChildAt(1).id) }
            answer()
        }
        confirm(R.string.msg_new_letters)
        confirm(R.string.you_have_found_tasks)
        // The second station's audio task counts once listened to (5 points).
        station(game).answer()
        confirm(R.string.msg_new_letters)
        waitUntil { game.isFinishing }

        // Pausing and resuming AppActivity plays the return from the finished game, after which
        // the summary shows 10 + 0 + 5 = 15 of 20 points.
        controller.pause().resume()
        waitUntil { destination() == R.id.questSummaryFragment && find<TextView>(R.id.summary_result).text == "15/20" }
        open(R.id.summary_diploma, R.id.questDiplomaFragment)
        // Opening the diploma asks for a name in an input dialog, which is awaited here.
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.inputEditText != null }
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { inputEditText!!.setText("Ola") }.getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { find<TextView>(R.id.diploma_name).text == "Ola" }
        assertEquals("15/20", find<TextView>(R.id.result_text).text)

        // Waits until SendGamePreferences holds no quest left to send.
        waitUntil { koin<SendGamePreferences>().getQuests().isEmpty() }
        // Pops back to quest home, keeping home itself on the stack.
        navHost().navController.popBackStack(R.id.questHomeFragment, false)
        open(R.id.quest_home_ranking, R.id.rankingFragment)
        waitUntil { find<LinearLayout>(R.id.ranking_rows).childCount == 1 }
        val row = find<LinearLayout>(R.id.ranking_rows).getChildAt(0) as TextView
        // The row text is the rank, the login, two spaces and the points.
        assertEquals("1. ola  15", row.text)
        // The single row, the signed-in player's, is shown selected.
        assertTrue(row.isSelected)
    }

    private fun navHost() = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    private fun destination() = navHost().navController.currentDestination?.id

    /**
     * Counts positions by itemCount, 0 when there is no adapter, and casts each currentList entry
     * to Quest.
     */
    private fun questIds(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).map {
        ((list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList[it] as Quest).id.rawValue
    }

    /**
     * Pending child transactions are run after arriving, so the new fragment's view is there for
     * find.
     */
    private fun open(button: Int, destination: Int) {
        find<View>(button).performClick()
        waitUntil { destination() == destination }
        navHost().childFragmentManager.executePendingTransactions()
    }

    private fun type(field: Int, text: String) = find<EditText>(field).setText(text)

    /** The view of the tasks of the station that the game activity shows, once its first task waits for an answer. */
    private fun station(game: QuestGameActivity): View {
        // single fails unless exactly one QuestGameFragment is present.
        val host = game.supportFragmentManager.fragments.single { it is QuestGameFragment }
        // Picks the one dialog fragment view whose confirm button shows the confirm label;
        // singleOrNull yields null when none or several match, so the wait goes on.
        val shown = {
            host.childFragmentManager.fragments.filterIsInstance<QuestGameInsideDialogFragment>().mapNotNull { it.view }.singleOrNull {
                it.findViewById<Button>(FrameworkR.id.quest_task_confirm).text == game.getString(FrameworkR.string.quest_task_confirm)
            }
        }
        waitUntil { shown() != null }
        return shown()!!
    }

    /** Confirms the task shown, then goes on. */
    private fun View.answer() {
        // The confirm button first checks the answer and changes its label to next; the second
        // click then moves on.
        val confirm = findViewById<Button>(FrameworkR.id.quest_task_confirm)
        confirm.performClick()
        waitUntil { confirm.text == context.getString(FrameworkR.string.quest_task_next) }
        confirm.performClick()
    }

    private fun confirm(title: Int) {
        // The dialog is taken from ShadowDialog's latest one; the wait ends once it shows and its
        // title equals the given string.
        val dialog = { ShadowDialog.getLatestDialog() as? MaterialDialog }
        waitUntil { dialog()?.run { isShowing && titleView.text == activity.getString(title) } == true }
        dialog()!!.getActionButton(DialogAction.POSITIVE).performClick()
    }

    /** The view [id] of the screen shown, once it exists. */
    private fun <T : View> find(id: Int): T {
        // Searches only the shown fragment's view, so views with the same id on hidden screens are
        // never returned.
        val view = { navHost().childFragmentManager.primaryNavigationFragment?.view?.findViewById<T>(id) }
        waitUntil { view() != null }
        return view()!!
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)
}
