/*
 * Base splash screen that first waits for the map to be ready when the router setting is on. It
 * then gathers service tasks, keeping one per key, and passes them to the subclass's
 * initStartTasks. Next it marks the SplashViewModel initialized and calls onFinished on the main
 * thread with the intent extras. Coroutines run in a scope tied to the activity and are cancelled
 * in onDestroy. A process-wide lifecycle observer forwards app-foreground events to
 * onEnterForeground while the activity lives.
 */
package pl.norririo.framework.core_treespot_framework.splash

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.maps.OnMapReadyCallback

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.units_library.time.Millisecond

abstract class AbstractSplashActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Set in onCreate; delayFor measures elapsed time from this value.
     */
    private var startTime: Long = 0

    protected val splashViewModel by viewModel<SplashViewModel>()

    /**
     * Cancelling this job in onDestroy cancels every coroutine launched from this scope.
     */
    private val splashJob = Job()
    override val coroutineContext: CoroutineContext = splashJob + Dispatchers.Main

    private val serviceTaskProvider: ServiceTaskProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startTime = System.currentTimeMillis()
        setContentView(layoutId)
        // loadComponents starts only after loadMapView resumes, which happens once the map is
        // ready or the map step is skipped.
        launch(Dispatchers.IO) {
            // the map has to be requested on the main thread
            withContext(Dispatchers.Main) {
                loadMapView()
            }
            loadComponents()
        }

        // This observes the whole process lifecycle, so ON_START fires when the app comes to the
        // foreground, not when this activity starts.
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundObserver)
    }

    /**
     * This is initialized at construction, so it already exists when onCreate registers it.
     */
    private val foregroundObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onLifecycleEnterForeground() {
            onEnterForeground()
        }
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(foregroundObserver)
        splashJob.cancel()
        super.onDestroy()
    }

    abstract fun onEnterForeground()

    abstract suspend fun initStartTasks(bundle: Bundle)

    abstract fun onFinished(extras: Bundle)

    abstract val layoutId: Int

    private fun prepareServiceTasks(serviceTaskProvider: ServiceTaskProvider): Bundle {
        val serviceTasks = Bundle()
        // Entries from getAllServiceTasks come first, so they win over offline-data tasks that
        // share the same key.
        val startTasks = serviceTaskProvider.getAllServiceTasks() + serviceTaskProvider.getOfflineDataServiceTasks()
        // keep only the first task for each key
        val set = HashSet<Any?>()
        val distinctTasks = ArrayList<Pair<ServiceTask, Int>>()
        for(task in startTasks) {
            if(set.add(task.first.key))
                distinctTasks.add(task)
        }
        for(task in distinctTasks) {
            serviceTasks.putServiceTask(task.first, task.second)
        }
        return serviceTasks
    }

    private suspend fun loadComponents() {
        val startTasks = prepareServiceTasks(serviceTaskProvider)
        initStartTasks(startTasks)

        splashViewModel.setInitialized()
        withContext(Dispatchers.Main) {
            // When extras are null, an empty Bundle is passed instead.
            onFinished(intent.extras ?: Bundle())
        }
    }

    /**
     * Suspends until the map reports it is ready; when the setting is off, it resumes at once.
     */
    private suspend fun loadMapView() = suspendCoroutine<Unit> { continuation ->
        val googleMapsIsOn = TreespotApplication.settings.databaseSettings.routerSettings.routerType.isOn
        if (googleMapsIsOn) {
            val mapView = findViewById<ControlledMapView>(R.id.map_view)
            mapView.getMapAsync(OnMapReadyCallback {
                continuation.resume(Unit)
            })
        } else
            continuation.resume(Unit)
    }

    /**
     * Blocks the calling thread until the given time has passed since onCreate. For example, with
     * 2000 ms requested and 500 ms elapsed, it sleeps 1500 ms. It returns at once in develop
     * builds, and an interruption ends the wait early.
     */
    fun delayFor(millisecond: Millisecond) {
        if (isDevelop()) return
        val delay = millisecond.value - (System.currentTimeMillis() - startTime)
        if (delay > 0)
            try {
                Thread.sleep(delay)
            } catch (exception: InterruptedException) {}
    }
}
