/*
 * Base activity that hosts one post fragment in a container layout and keeps the action bar title
 * in step with a relay. On first creation it hands the intent extras to the fragment and adds it;
 * after recreation it takes the restored fragment back from the fragment manager. A title found in
 * the intent extras is pushed into the relay, and a main-thread subscription shows each non-empty
 * value until onDestroy disposes it. The filter menu item and the toolbar button expand the
 * sliding panel from inflater, while back presses collapse it before falling back to the fragment
 * or the default handling.
 */
package pl.norririo.framework.core_treespot_framework.base

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core.base.OnBackPressedListener
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core.extensions.taskExists
import pl.norririo.framework.core.views.fullScreenAware.OnBackPressedBehaviour
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.view.ViewStateStrategy
import pl.norririo.library.android_utils_library.getTitle
import pl.norririo.library.view_utils_library.onClick

abstract class AbstractBaseAppActivity : AbstractBaseActivity() {
    /**
     * Decides how onBackPressed reacts; any value other than the two handled cases makes back
     * presses do nothing.
     */
    open var onBackPressedBehaviour = OnBackPressedBehaviour.HIDE_SLIDING_PANEL
    private var titleDisposable: Disposable? = null
    private var joinJob: Job? = null

    abstract val titleProvider: RxRelay<String>
    abstract var dataFragment: AbstractPostFragment
    open val checkTitleInArguments = true

    override val layoutId: Int
        get() = R.layout.base_fragment_container
    /**
     * Lazy, so the container lookup happens on first use rather than at construction, when no
     * views exist yet.
     */
    override val viewStateStrategy: ViewStateStrategy by lazy {
        ViewStateStrategy.ErrorMessage(
            R.layout.base_state_layout,
            findViewById<FrameLayout>(R.id.fragment_container)
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val b = intent?.extras
        // A new intent's extras go to the current fragment; an intent without extras is ignored.
        if (b != null) dataFragment.onNewIntentArrived(b)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Background job waiting for the application to finish initialising; cancelled in onDestroy
        joinJob = GlobalScope.launch { TreespotApplication.waitUntilAppReady() }

        if (intent.extras != null) {
            val title = intent.extras!!.getTitle()
            if (title.isNotEmpty()) titleProvider.pushToRelay(title)
        }

        // A null bundle means first creation, so the fragment is added fresh; otherwise the system
        // has restored it, and reassigning the field keeps dataFragment pointing at the instance
        // actually in the container.
        if (savedInstanceState == null) {
            dataFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, dataFragment)
                    .commit()
        } else dataFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container) as AbstractPostFragment

        // Empty strings are filtered out, so pushing "" never blanks the bar; observeOn moves the
        // update to the main thread because it touches the action bar.
        titleDisposable = titleProvider.observable
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setActivityTitle(it, supportActionBar) }
    }

    override fun prepareToolbar(toolbar: Toolbar) {
        super.prepareToolbar(toolbar)

        val slidingPanel = toolbar.findViewById<View>(R.id.toolbar_sliding_panel_button)

        // The toolbar may lack this button; when there is no sliding panel the button is hidden
        // rather than wired to nothing.
        if (slidingPanel != null) {
            if (inflater.hasSlidingPanel) {
                slidingPanel.onClick { inflater.slidingPanelView?.panelState = PanelState.EXPANDED }
            } else {
                slidingPanel.visibility = View.GONE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item only expands the panel; the result still comes from super.
        if (item.itemId == R.id.filter_menu)
            inflater.slidingPanelView?.panelState = PanelState.EXPANDED
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Subscriptions gathered in onStopCompositeDisposable last only until the activity stops.
        onStopCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The title subscription and the readiness-wait job live until destroy, not stop.
        titleDisposable?.dispose()
        joinJob?.cancel()
    }

    override fun onBackPressed() {
        when (onBackPressedBehaviour) {
            // With a visible panel, the first back press only collapses it; the next one reaches
            // the default handling.
            OnBackPressedBehaviour.HIDE_SLIDING_PANEL ->
                if (inflater.slidingPanelView?.isVisible == true) inflater.slidingPanelView?.collapse()
                else onBackPressedDefault()
            OnBackPressedBehaviour.DEFAULT_BEHAVIOUR -> onBackPressedDefault()
            else -> {
            }
        }
    }

    private fun onBackPressedDefault() {
        val fragment = dataFragment
        // The fragment gets the first chance; if it is not a listener or returns false, the system
        // default runs.
        if (fragment !is OnBackPressedListener || !fragment.onBackPressed()) super.onBackPressed()
    }

    /**
     * Yields false when the intent has no extras.
     */
    protected fun taskExists(taskConstant: String) = intent.extras?.taskExists(taskConstant) ?: false
}
