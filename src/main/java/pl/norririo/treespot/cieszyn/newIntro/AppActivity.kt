/*
 * Main screen with a bottom navigation bar in which each tab owns its own navigation graph, wired
 * by setupWithNavController. Setup runs once in onCreate on a fresh start, or in
 * onRestoreInstanceState after the bar has restored its selected item. Language changes reported
 * by LanguageManager retitle the menu items. Back presses first let three store cleaners release
 * state for the current destination. Scan results started by openQrCamera are passed to the
 * application's qrListener.
 */
package pl.norririo.treespot.cieszyn.newIntro

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.integration.android.IntentIntegrator
import java.util.Locale
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.event.viewModelStore.EventStoreCleaner
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceStoreCleaner
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripStoreCleaner
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.cieszyn.R

class AppActivity : AppCompatActivity(), AppNavigationProvider {

    /**
     * {start}
     * Sprzątanie zawartości ViewModelStore po wstecz
     * */
    private val placeStoreCleaner by lazy { PlaceStoreCleaner(this) }
    /**
     * Like placeStoreCleaner, this is created lazily, here on the first back press that reaches
     * the callback.
     */
    private val eventStoreCleaner by lazy { EventStoreCleaner(this) }
    private val tripStoreCleaner by lazy { TripStoreCleaner(this) }
    /**
     * {end}
     * */


    // Last saved BottomNavigationBar NavController
    private var currentNavController: LiveData<NavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before the layout is set and before LanguageManager.data is observed below, and
        // the instance itself is not kept.
        LanguageManager(this)

        setContentView(R.layout.activity_app)

        // On recreation, setup waits for onRestoreInstanceState so that the bar's restored
        // selectedItemId is already in place.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        // Each non-null locale triggers a retitle. The locale value itself is not used, because
        // titles are re-read from resources.
        LanguageManager.data.observeSkipNull(this, ::languageChanged)
    }

    private fun languageChanged(locale: Locale){
        refreshBottomAppBar()
    }

    private fun refreshBottomAppBar(){
        val bottomAppBar: BottomNavigationView = findViewById(R.id.bottom_nav)
        with(bottomAppBar.menu) {
            // Titles are set by position, so the menu must hold at least five items in this order.
            getItem(0).setTitle(R.string.guide)
            getItem(1).setTitle(R.string.map)
            getItem(2).setTitle(R.string.outdoor_games)
            getItem(3).setTitle(R.string.favourite)
            getItem(4).setTitle(R.string.more)
        }
        // Relayout and redraw so that the new titles show at once.
        bottomAppBar.requestLayout()
        bottomAppBar.invalidate()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Now that BottomNavigationBar has restored its instance state
        // and its selectedItemId, we can proceed with setting up the
        // BottomNavigationBar with Navigation
        setupBottomNavigationBar()
    }

    private fun setupBottomNavigationBar() {
        val bottomAppBar: BottomNavigationView = findViewById(R.id.bottom_nav)
        // A null tint list shows the icons in their own colours instead of a tint.
        bottomAppBar.itemIconTintList = null

        // Each entry pairs a tab's graph with its start destination, and the whole list goes to
        // setupWithNavController.
        val graphs = listOf(
            GraphDestination(graphResource = R.navigation.graph_home, startFragmentId = R.id.homeFragment),
            GraphDestination(graphResource = R.navigation.graph_map, startFragmentId = R.id.cumulativeMapFragment),
            GraphDestination(graphResource = R.navigation.graph_events, startFragmentId = R.id.navEventListFragment),
            GraphDestination(graphResource = R.navigation.graph_favourites, startFragmentId = R.id.favouritesFragment),
            GraphDestination(graphResource = R.navigation.quest_home, startFragmentId = R.id.questHomeFragment),
            GraphDestination(graphResource = R.navigation.settings, startFragmentId = R.id.settingsFragment)
        )

        // Setup the bottom navigation view with a list of navigation graphs
        val (controller, currentFragment) = bottomAppBar.setupWithNavController(
            navGraphs = graphs,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent,
            itemSelectListener = { item ->
                return@setupWithNavController when(item.itemId){
                    // Selecting the events item is redirected to the quests tab and reported as
                    // handled. Any other item returns false.
                    R.id.events -> {
                        appNavigation.toQuestsController()
                        true
                    }
                    else -> false
                }
            }
        )

        // Kept so that the back callback can read the current destination of the tab now showing.
        currentNavController = controller
        // The empty observer keeps the controller LiveData active while the activity is alive.
        controller.observeSkipNull(this) { }

        // The callback turns itself off, calls onBackPressed for the default back handling, and
        // then turns on again. If it stayed enabled, onBackPressed would dispatch straight back
        // into this callback.
        onBackPressedDispatcher.addCallback(this) {

            /**
             * {start}
             *
             * Pozwala na wyczyszczenie store i zwolnienie zasobów
             * */
            val fragmentId = currentNavController?.value?.currentDestination?.id
            // Each cleaner receives the same destination id, which is null when no controller or
            // destination is known yet.
            placeStoreCleaner.onBackClicked(fragmentId)
            eventStoreCleaner.onBackClicked(fragmentId)
            tripStoreCleaner.onBackClicked(fragmentId)

            /**
             * {end}
             *
             * */

            // Disable callback (or do nothing);
            isEnabled = false
            // Manually invoke default behavior
            this@AppActivity.onBackPressed()
            // Re-enable the callback (so it can be used again in the future)
            isEnabled = true
        }
    }

    /** A scan that openQrCamera started goes to the app's QR listener, as AbstractBaseActivity.handleQrCode does. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for requests that are not scans, so only scan results
        // reach qrListener. Super is called in every case.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let { (application as TreespotApplication).qrListener.obtainQrCode(this, it) }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Lazy, so the bar is looked up only after setContentView has run.
     */
    override val appNavigation: AppNavigation by lazy {
        ActivityAppNavigation(findViewById(R.id.bottom_nav))
    }


}
