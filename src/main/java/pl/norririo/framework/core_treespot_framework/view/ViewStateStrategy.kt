/*
 * Switches one inflated state layout between progress, error and hidden, and sets the fragment
 * container's visibility to the opposite. inflate adds the layout to the given parent, and
 * onInflate then looks up the child views by id. Until that happens the cached views are null, so
 * show calls change only fragmentContainer. Subclasses decide how the error message is written,
 * and ErrorButton also makes the error text run onRetry when clicked.
 */
package pl.norririo.framework.core_treespot_framework.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import pl.norririo.framework.core_treespot_framework.R

sealed class ViewStateStrategy constructor(
    @LayoutRes private val layoutId: Int,
    @IdRes protected val progressViewId: Int,
    @IdRes protected val errorTextViewId: Int,
    @IdRes protected val errorLayoutId: Int,
    @IdRes protected val stateRootId: Int,
    protected val fragmentContainer: ViewGroup,
) {
    protected var progressView: View? = null
    protected var stateRoot: View? = null
    protected var errorLayout: View? = null
    protected var errorText: TextView? = null

    open class ErrorMessage(
        @LayoutRes layoutId: Int,
        fragmentContainer: ViewGroup,
        @IdRes progressViewId: Int = R.id.progressView,
        @IdRes errorTextViewId: Int = R.id.errorView,
        @IdRes errorLayoutId: Int = View.NO_ID,
        @IdRes stateRootId: Int = R.id.state_root
    ) : ViewStateStrategy(
        layoutId,
        progressViewId,
        errorTextViewId,
        errorLayoutId,
        stateRootId,
        fragmentContainer
    ) {

        override fun setErrorMessage(message: String){
            errorText?.text = message
        }
    }

    class ErrorButton(
        private val onRetry: () -> Unit,
        @LayoutRes layoutId: Int,
        fragmentContainer: ViewGroup,
        @IdRes progressViewId: Int = R.id.progressView,
        @IdRes errorTextViewId: Int = R.id.errorView,
        @IdRes stateRootId: Int = R.id.state_root,
        @IdRes errorLayoutId: Int = View.NO_ID) :
            ErrorMessage(layoutId, fragmentContainer, progressViewId, errorTextViewId, errorLayoutId, stateRootId){


        override fun onInflate(stateLayout: View){
            // super must run first so errorText is found before the listener is attached;
            // otherwise the safe call would attach nothing.
            super.onInflate(stateLayout)
            errorText?.setOnClickListener{onRetry()}
        }

    }

    fun inflate(activityView: ViewGroup, layoutInflater: LayoutInflater) {
        // With attachToRoot set to true, inflate returns activityView itself, so onInflate
        // searches for the ids across the whole parent.
        val view = layoutInflater.inflate(layoutId, activityView, true)
        onInflate(view)
    }

    open fun onInflate(stateLayout: View){
        errorText = stateLayout.findViewById(errorTextViewId)
        // With the default View.NO_ID, findViewById returns null, so errorLayout stays null and
        // its visibility is never changed.
        errorLayout = stateLayout.findViewById(errorLayoutId)
        progressView = stateLayout.findViewById(progressViewId)
        stateRoot = stateLayout.findViewById(stateRootId)
    }

    protected abstract fun setErrorMessage(message: String)

    open fun showError(errorMessage: String) {
        setErrorMessage(errorMessage)
        stateRoot?.visibility = View.VISIBLE
        errorLayout?.visibility = View.VISIBLE
        errorText?.visibility = View.VISIBLE
        progressView?.visibility = View.GONE
        // Error and loading both hide fragmentContainer; only showSuccess makes it visible again.
        fragmentContainer.visibility = View.GONE
    }

    open fun showLoading() {
        println("SHOWING LOADING")
        stateRoot?.visibility = View.VISIBLE
        errorLayout?.visibility = View.GONE
        errorText?.visibility = View.GONE
        progressView?.visibility = View.VISIBLE
        fragmentContainer.visibility = View.GONE
    }

    open fun showSuccess() {
        println("SHOWING SUCCESS")
        stateRoot?.visibility = View.GONE
        errorLayout?.visibility = View.GONE
        errorText?.visibility = View.GONE
        progressView?.visibility = View.GONE
        fragmentContainer.visibility = View.VISIBLE
        println("SHOWED SUCCESS")
    }

}
