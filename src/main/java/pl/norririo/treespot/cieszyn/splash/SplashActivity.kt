/*
 * Shows the splash layout, then hands off to AppActivity and starts BackgroundTaskService with a
 * bundle of service tasks. onCreate begins a layout transition and sets the view model's task
 * callback, which packs each returned task into a bundle and starts the service. initStartTasks
 * adds a GPX-loading task on the first run only, waits 4000 ms and then starts the service.
 * onFinished opens AppActivity in a cleared task with no transition animation.
 */
package pl.norririo.treespot.cieszyn.splash

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.units_library.time.Millisecond
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.cieszyn.R
import pl.norririo.treespot.cieszyn.newIntro.AppActivity
import pl.norririo.treespot.cieszyn.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {

    override val layoutId: Int = R.layout.activity_splash

    override fun onFinished(extras: Bundle) {
        startActivity(
                Intent(this, AppActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK removes the splash and any other activity from the
                    // task, so Back from AppActivity does not return here.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
        )
        // Zero for both animations makes the switch to AppActivity happen with no visible
        // transition.
        overridePendingTransition(0, 0)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animateLogos()
        // Each task is a pair, stored with putServiceTask(first, second); several tasks share one
        // bundle and one service start.
        splashViewModel.onNewTasksResponse = { tasks ->
            val bundle = Bundle()
            for (task in tasks) {
                bundle.putServiceTask(task.first, task.second)
            }
            BackgroundTaskService.start(this, bundle)
        }
    }

    private fun animateLogos() {
        val logosRoot: ConstraintLayout = findViewById(R.id.splash_root)
        // Layout changes made under splash_root after this call and before the next frame are
        // animated, not applied at once.
        TransitionManager.beginDelayedTransition(logosRoot)
    }

    override fun onEnterForeground() {
        splashViewModel.checkDatabase()
    }

    override suspend fun initStartTasks(bundle: Bundle) {
        // The flag is set right after the GPX task is added, so later launches skip that task.
        if (!ApplicationPreferences().wasFirstTimeRun) {
            bundle.putServiceTask(TreespotTaskConstants.LOAD_GPX_FILES, 120)
            ApplicationPreferences().wasFirstTimeRun = true
        }
        // The service starts only after this 4000 ms wait, whatever the bundle holds.
        delayFor(Millisecond(4000))

        BackgroundTaskService.start(this, bundle)
    }


}
