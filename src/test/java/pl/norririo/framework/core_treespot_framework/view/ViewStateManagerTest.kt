package pl.norririo.framework.core_treespot_framework.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.state.ResponseState

@RunWith(RobolectricTestRunner::class)
class ViewStateManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun repeatedLoadingOrFailureIsAppliedOnceUntilAnotherStateArrives() {
        val calls = mutableListOf<String>()
        val strategy = object : ViewStateStrategy.ErrorMessage(R.layout.base_state_layout, FrameLayout(context)) {
            override fun showError(errorMessage: String) { calls += "error $errorMessage" }
            override fun showLoading() { calls += "loading" }
            override fun showSuccess() { calls += "success" }
        }
        val manager = ViewStateManager(strategy)

        listOf(
            ResponseState.LOADING, ResponseState.LOADING,
            ResponseState.FAILURE("a"), ResponseState.FAILURE("b"),
            ResponseState.LOADING,
            ResponseState.SUCCESS, ResponseState.SUCCESS,
            ResponseState.FAILURE("c"),
        ).forEach(manager::manageState)

        assertEquals(listOf("loading", "error a", "loading", "success", "success", "error c"), calls)
    }

    @Test
    fun stateLayoutReplacesTheFragmentUntilSuccess() {
        val root = FrameLayout(context)
        val fragmentContainer = FrameLayout(context).also(root::addView)
        val strategy = ViewStateStrategy.ErrorMessage(R.layout.base_state_layout, fragmentContainer)
        strategy.inflate(root, LayoutInflater.from(context))
        val manager = ViewStateManager(strategy)
        val stateRoot = root.findViewById<View>(R.id.state_root)
        val error = root.findViewById<TextView>(R.id.errorView)
        val progress = root.findViewById<View>(R.id.progressView)

        manager.manageState(ResponseState.LOADING)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(stateRoot.visibility, progress.visibility, error.visibility, fragmentContainer.visibility))

        manager.manageState(ResponseState.FAILURE("No connection"))
        assertEquals("No connection", error.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
            listOf(stateRoot.visibility, progress.visibility, error.visibility, fragmentContainer.visibility))

        manager.manageState(ResponseState.SUCCESS)
        assertEquals(listOf(View.GONE, View.VISIBLE),
            listOf(stateRoot.visibility, fragmentContainer.visibility))
    }
}
