/*
 * Checks that ViewStateManager passes response states to a ViewStateStrategy, applying a repeated
 * loading or failure only once. It also checks that the error-message strategy swaps the state
 * layout and the fragment's view as the states change.
 */
package pl.norririo.framework.core_treespot_framework.view

import android.view.*
import android.widget.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.state.ResponseState

@RunWith(RobolectricTestRunner::class)
class ViewStateManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun repeatedLoadingOrFailureIsAppliedOnceUntilAnotherStateArrives() {
        val calls = mutableListOf<String>()
        // Records each call instead of touching views.
        val strategy = object : ViewStateStrategy.ErrorMessage(R.layout.base_state_layout, FrameLayout(context)) {
            override fun showError(errorMessage: String) { calls += "error $errorMessage" }
            override fun showLoading() { calls += "loading" }
            override fun showSuccess() { calls += "success" }
        }
        listOf(
            ResponseState.LOADING, ResponseState.LOADING, ResponseState.FAILURE("a"), ResponseState.FAILURE("b"),
            ResponseState.LOADING, ResponseState.SUCCESS, ResponseState.SUCCESS, ResponseState.FAILURE("c"),
        ).forEach(ViewStateManager(strategy)::manageState)
        // FAILURE b is dropped after FAILURE a despite its new message, while each repeated
        // SUCCESS is applied.
        assertEquals(listOf("loading", "error a", "loading", "success", "success", "error c"), calls)
    }

    @Test
    fun stateLayoutReplacesTheFragmentUntilSuccess() {
        val root = FrameLayout(context)
        val fragment = FrameLayout(context).also(root::addView)
        val strategy = ViewStateStrategy.ErrorMessage(R.layout.base_state_layout, fragment)
        // Adds the state layout into root, so its views are found there.
        strategy.inflate(root, LayoutInflater.from(context))
        val manager = ViewStateManager(strategy)
        // In order: the state root, the progress view, the error view and the fragment's view.
        val views = listOf(R.id.state_root, R.id.progressView, R.id.errorView).map { root.findViewById<View>(it) } + fragment
        fun visibilities() = views.map { it.visibility }

        manager.manageState(ResponseState.LOADING)
        // Loading shows the state layout with its progress and hides the error and the fragment.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), visibilities())
        manager.manageState(ResponseState.FAILURE("No connection"))
        assertEquals("No connection", (views[2] as TextView).text.toString())
        // Failure puts its message in the error view and swaps progress for error.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), visibilities())
        manager.manageState(ResponseState.SUCCESS)
        // Success hides the whole state layout and shows the fragment again.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(views[0].visibility, fragment.visibility))
    }
}
