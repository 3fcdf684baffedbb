/*
 * Runs the whole cold start of App under Robolectric in one test. It waits for the application to
 * be ready and checks that both databases start empty. It lets the splash open AppActivity and
 * queue the background service, then runs that service against the content server from the class
 * rule. It then starts the splash again, and finally destroys one while it is still loading. The
 * steps rely on each other in order: the second splash run is expected to leave out the GPX task
 * only after the service has written the GPX file, and the router check relies on the service
 * replacing the database. Between steps, waitUntil idles the main looper so that work posted from
 * other threads completes.
 */
package pl.norririo.treespot.cieszyn

import android.content.Intent
import androidx.lifecycle.*
import java.io.File
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.extensions.getServiceTasks
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.router.gpx.GpxHelper
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.cieszyn.service.BackgroundTaskService
import pl.norririo.treespot.cieszyn.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {

    @Test
    fun startCreatesTheDatabasesQueuesTheStartTasksAndOpensTheMainWindow() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("pl.norririo.treespot.cieszyn", Core.APP_ID)
        // waitUntilAppReady suspends, so runBlocking holds the test thread until the app's start
        // work is done and the databases queried below exist.
        runBlocking { TreespotApplication.waitUntilAppReady() }
        // Built from the shipped schema: every table, no rows yet.
        TreespotDatabaseManager.database.rawQuery("SELECT COUNT(*) FROM item", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        QuestDatabaseManager.database.rawQuery("SELECT COUNT(*) FROM quest", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val shadowApp = shadowOf(app)
        var opened: Intent? = null
        // The splash opens its next screen asynchronously, so the looper is idled until an
        // activity start shows up, and that Intent is kept for the checks below.
        waitUntil { opened = shadowApp.nextStartedActivity; opened != null }
        assertEquals(AppActivity::class.java.name, opened!!.component!!.className)
        assertTrue(opened!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // The service Intent the splash started carries the queued tasks in its extras, and it is
        // reused below to run the service.
        val service = shadowApp.nextStartedService
        val tasks = service.extras!!.getServiceTasks()
        // containsAll allows extra tasks, but it requires one task for each TreespotDatabase
        // value, plus the GPX load and the quest upload.
        assertTrue(tasks.containsAll(TreespotDatabase.values().map { it.serviceTask } + TreespotTaskConstants.LOAD_GPX_FILES + SendQuestsTask.SERVICE_TASK))
        assertTrue(ApplicationPreferences(app).wasFirstTimeRun)

        // The router that the start sets is dropped when the downloaded database replaces the empty one.
        val router = TreespotApplication.controlledRouter.apply { createBasicRouter(emptyList()) }
        // Liveness is checked before the service runs, so the later wait shows the service dropped
        // a live router.
        assertTrue(router.isAlive())
        // Giving the service the splash's Intent makes it run exactly the queued tasks;
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(BackgroundTaskService::class.java, service).create().startCommand(0, 1)
        waitUntil {
            // Both a written 201.gpx and at least one item row are needed, which shows that the
            // GPX and database downloads have both finished.
            File(GpxHelper.getGpxDirPath(app), "201.gpx").exists() &&
                TreespotDatabaseManager.database.rawQuery("SELECT COUNT(*) FROM item", null).use { it.moveToFirst(); it.getInt(0) > 0 }
        }
        // This is a separate wait because the router can be dropped only after the new data has
        // appeared.
        waitUntil { !router.isAlive() }

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil { shadowApp.nextStartedActivity != null }
        // With the GPX file already present, the second start queues no GPX load.
        assertTrue(TreespotTaskConstants.LOAD_GPX_FILES !in shadowApp.nextStartedService.extras!!.getServiceTasks())

        // A splash closed while it loads opens nothing and stops watching the foreground.
        val observers = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount
        // Destroying in the same chain as setup ends the splash before the looper has run its
        // loading, and comparing with the earlier count shows that the observer it added was
        // removed.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().destroy().get()
        assertEquals(observers, (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount)
        // Waiting until the splash scope has no child jobs left makes sure no late activity start
        // can follow, so the assertNull below means something.
        waitUntil { splash.coroutineContext[Job]!!.children.none() }
        assertNull(shadowApp.nextStartedActivity)
    }

    companion object {

        /**
         * JvmField with ClassRule makes the rule a static field, so JUnit starts the server once
         * before the class runs and closes it afterwards.
         */
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }
}
