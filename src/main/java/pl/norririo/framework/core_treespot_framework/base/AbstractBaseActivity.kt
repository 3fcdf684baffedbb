/*
 * Base activity that builds its screen through a CoreInflater and wires the shared pieces around
 * it: toolbar back and menu buttons, a navigation drawer or reside menu, an optional view-state
 * manager, and location calls forwarded to a lazily built provider. Three disposable bags are
 * cleared in onStop, onPause and onDestroy. onStart subscribes to database update events into the
 * onStop bag, so the toast only shows while the activity is started. Activity results are first
 * offered to the QR parser before the normal handling.
 */
package pl.norririo.framework.core_treespot_framework.base

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.location.LocationRequest
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import pl.norririo.framework.core.base.AbstractPermissionActivity
import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.view.ViewStateManager
import pl.norririo.framework.core_treespot_framework.view.ViewStateStrategy
import pl.norririo.library.location_provider_library.location.CustomLocationProvider
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.state.ResponseState
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast

abstract class AbstractBaseActivity : AbstractPermissionActivity(), CustomLocationProvider {

    /**
     * Passed to inflater.inflate in onCreate to build the content view.
     */
    abstract val layoutId: Int
    abstract val inflater: CoreInflater
    /**
     * Set only by prepareViewManager; stays null when there is no strategy, so onStateChange then
     * does nothing.
     */
    private var viewStateManager: ViewStateManager? = null

    open val viewStateStrategy: ViewStateStrategy? = null

    /**
     * Built on first use, so the provider is only created once a location call is made.
     */
    protected val locationProvider by lazy {
        LocationProvider(this)
    }

    /**
     * clear() disposes the held subscriptions but keeps the bag usable, so new subscriptions can
     * be added after a restart.
     */
    val onStopCompositeDisposable = CompositeDisposable()
    val onPauseCompositeDisposable = CompositeDisposable()
    var onDestroyCompositeDisposable = CompositeDisposable()

    /**
     * When false, touches skip the reside menu and its scroll margin is set to 0.
     */
    open val doDispatchResidingMenuEvent = true

    /**
     * Read once when the activity is constructed; 0 selects the start side and is also the
     * direction passed to openMenu.
     */
    open val menuDefaultDirection = TreespotApplication.settings.menuDefaultDirection

    override fun onCreate(savedInstanceState: Bundle?) {
        // Constructed only for its effect on this activity; it runs before super.onCreate.
        LanguageManager(this)
        super.onCreate(savedInstanceState)
        val activityView = inflater.inflate(layoutId)
        // If the inflater returns null, no content view is set here.
        if (activityView != null) {
            setContentView(activityView)
        }

        inflater.mainView?.let { view ->
            if (view is ViewGroup) {
                // The manager and strategy are set up only when mainView exists and is a
                // ViewGroup.
                prepareViewManager(viewStateStrategy)
                viewStateStrategy?.inflate(view, layoutInflater)
            }
        }

        inflater.toolbarView?.let {
            if (inflater.hasToolbar) {
                // When hasToolbar is true, toolbarView must be a Toolbar, or this cast throws.
                val toolbar = it as Toolbar
                setSupportActionBar(toolbar)
                prepareToolbar(toolbar)
            }
        }

        inflater.resideMenu?.setFitsSystemWindows(true)


        // Runs whether or not hasToolbar is set, so a back button in the toolbar view always goes
        // back.
        inflater.toolbarView?.findViewById<View>(R.id.back_button)?.let { button ->
            button.onClick {
                onBackPressed()
            }
        }
    }

    /**
     * Subclasses can override this; the menu button is hidden when there is neither a drawer nor a
     * reside menu.
     */
    protected open fun prepareToolbar(toolbar: Toolbar) {

        toolbar.findViewById<View>(R.id.toolbar_back_button)?.let {
            it.onClick {
                onBackPressed()
            }
        }

        toolbar.findViewById<View>(R.id.back_button)?.let {
            it.onClick {
                onBackPressed()
            }
        }

        toolbar.findViewById<View>(R.id.toolbar_menu_button)?.let {
            if (inflater.hasNavigationDrawer || inflater.hasResideMenu) {
                it.onClick {
                    onMenuPressed()
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    fun hideDrawer() {
        // The navigation drawer takes precedence: the reside menu is closed only when there is no
        // drawer.
        if (inflater.hasNavigationDrawer) {
            (inflater.navigationDrawerView as? DrawerLayout)?.let { drawer ->
                drawer.closeDrawer(loadDrawerGravity())
            }
        } else if (inflater.hasResideMenu) {
            inflater.resideMenu?.closeMenu()
        }
    }

    private fun loadDrawerGravity(): Int {
        // For example, a direction of 0 gives START and any other value, such as 1, gives END.
        return if (menuDefaultDirection == 0) Gravity.START else Gravity.END
    }

    /**
     * Unlike hideDrawer, this toggles both the drawer and the reside menu when both exist.
     */
    fun onMenuPressed() {
        val navigationDrawer = inflater.navigationDrawerView as? DrawerLayout
        val residingMenu = inflater.resideMenu
        navigationDrawer?.let {
            val menuGravity = loadDrawerGravity()
            if (it.isDrawerOpen(menuGravity))
                it.closeDrawer(menuGravity)
            else
                it.openDrawer(menuGravity)
        }
        residingMenu?.let {
            if (it.isOpened) it.closeMenu() else it.openMenu(menuDefaultDirection)
        }
    }

    open fun setActivityTitle(titleText: String, supportActionBar: ActionBar?) {
        println("SETTING ACTIVITY TITLE FOR $titleText")
        // A toolbar_title view takes the title and the action bar's own title is hidden; the
        // return skips the fallback below.
        inflater.toolbarView?.findViewById<TextView>(R.id.toolbar_title)?.let { text ->
            supportActionBar?.setDisplayShowTitleEnabled(false)
            text.text = titleText
            // Being selected lets a marquee title scroll.
            text.isSelected = true
            return
        }
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(titleText)
    }

    /**
     * Called from onStart into the onStop bag, so each start subscribes again and each stop ends
     * the subscription.
     */
    private fun manageDatabaseUpdate() {
        onStopCompositeDisposable.add(
            UpdateFinishedGateway
                .getDatabaseUpdateEmitter()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any other emitted value is ignored.
                    if (it == UpdateFinishedGateway.ACTION_UPDATE_FINISHED)
                        toast(getString(R.string.downloaded_database))
                }
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With the flag on and a reside menu present, the menu's result is returned; super runs
        // only when there is no reside menu.
        return if (doDispatchResidingMenuEvent) inflater.resideMenu?.dispatchTouchEvent(ev)
        ?: super.dispatchTouchEvent(ev) else {
            inflater.resideMenu?.setScrollMargin(0)
            super.dispatchTouchEvent(ev)
        }
    }

    private fun prepareViewManager(viewStateStrategy: ViewStateStrategy?) {
        if (viewStateStrategy != null) {
            // Replaces any earlier manager, so only the latest strategy gets states.
            viewStateManager = ViewStateManager(viewStateStrategy)
        } else {
            viewStateManager = null
        }
    }

    /**
     * By default forwards to the manager; nothing happens if none was set up.
     */
    open fun onStateChange(state: ResponseState) {
        viewStateManager?.manageState(state)
    }

    override fun getLastUserLocation(): Observable<LocationState> {
        // Both location calls go through the lazy provider.
        return locationProvider.getLastUserLocation()
    }

    override fun observeUserLocation(request: LocationRequest): Observable<LocationState> {
        return locationProvider.observeUserLocation(request)
    }

    override fun onStart() {
        super.onStart()
        manageDatabaseUpdate()
    }

    override fun onStop() {
        super.onStop()
        onStopCompositeDisposable.clear()
    }

    override fun onPause() {
        super.onPause()
        onPauseCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyCompositeDisposable.clear()
    }

    protected fun handleQrCode(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null for results that do not come from the scanner. The application must be a
        // TreespotApplication or the cast fails.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let { result ->
            (application as TreespotApplication).qrListener.obtainQrCode(this, result)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is tried as a QR scan first, then handled by super as usual.
        handleQrCode(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super, so the slide animation replaces the default transition when going
        // back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

}
