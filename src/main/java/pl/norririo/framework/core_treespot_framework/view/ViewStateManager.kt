/*
 * Turns each ResponseState into one call on the ViewStateStrategy, using two flags to suppress
 * repeated loading or error calls. SUCCESS always redraws and clears both flags. LOADING and
 * FAILURE act only when their own flag is off, and each clears the other flag.
 */
package pl.norririo.framework.core_treespot_framework.view

import pl.norririo.library.state.ResponseState

class ViewStateManager(private val viewStateStrategy: ViewStateStrategy) {
    private var error = false
    private var loading = false

    fun manageState(state: ResponseState) {
        println("STATE ARRIVED! $state")
        when (state) {
            is ResponseState.FAILURE -> {
                setError(state.errorMessage)
            }
            is ResponseState.LOADING -> {
                setLoading()
            }
            is ResponseState.SUCCESS -> {
                showData()
            }
        }
    }

    private fun showData() {
        println("SHOWING DATA on VIEW STATE MANAGER " + this + " WITH LOADIN ON " + loading)
        viewStateStrategy.showSuccess()
        error = false
        loading = false
    }

    private fun setLoading() {
        println("Before setting loading WITH LOADING ON $loading")
        if (!loading) {
            println("After setting loading")
            viewStateStrategy.showLoading()
            error = false
            loading = true
        }
    }

    private fun setError(errorMessage: String) {
        println("SETTING ERROR!")
        // A second FAILURE in a row is ignored, so its new message is not shown until a LOADING or
        // SUCCESS clears the flag.
        if (!error) {
            viewStateStrategy.showError(errorMessage)
            error = true
            loading = false
        }
    }
}
