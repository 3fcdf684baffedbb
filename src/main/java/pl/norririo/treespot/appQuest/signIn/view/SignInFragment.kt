/*
 * Sign-in screen that wires its views in onViewStateRestored, once the view exists. It sets the
 * toolbar title and observes the view model's state. It also sends the typed login and password to
 * signIn and opens sign-up on request. renderView redraws the progress bar and error text from
 * each full state, and leaves the screen when sign-in succeeds.
 */
package pl.norririo.treespot.appQuest.signIn.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewState
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory

class SignInFragment : Fragment(R.layout.fragment_sign_in) {
    
    /**
     * Scoped to the feature_sign_in navigation graph and built by KoinViewModelFactory, so
     * fragments in that graph share one instance that outlives this view.
     */
    private val viewModel by navGraphViewModels<SignInViewModel>(R.id.feature_sign_in) { KoinViewModelFactory }
    
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        
        // The ?. skips setting the title when the toolbar has no title_text view.
        requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.title_text)?.text =  getString(R.string.log_in)
        
        // Bound to viewLifecycleOwner, so updates stop with the view and renderView's requireView
        // calls find it.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        
        // Both fields are read when the button is clicked, not when the listener is set.
        requireView().findViewById<MaterialButton>(R.id.sign_in).onClick {
            viewModel.signIn(
                requireView().findViewById<TextInputEditText>(R.id.login).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
            )
        }
        
        requireView().findViewById<TextView>(R.id.create_account).onClick {
            findNavController().navigate(R.id.action_signInFragment_to_feature_sign_up)
        }
    }
    
    private fun renderView(viewState: SignInViewState) {
        if (viewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).showView()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        }
        
        when {
            viewState.showError -> {
                requireView().findViewById<TextView>(R.id.errors).showView()
                // Errors ["Bad login", "Empty password"] become "Bad login\nEmpty password\n",
                // ending with a newline; an empty list falls back to the generic error string.
                val errors = if (viewState.errors.isNotEmpty()) viewState.errors.fold("") { acc, s -> acc + s + "\n" } else getString(R.string.error_occurred)
                requireView().findViewById<TextView>(R.id.errors).text = errors
            }
            else -> requireView().findViewById<TextView>(R.id.errors).hideView()
        }
        
        // Success returns to the previous back-stack destination instead of going to a fixed
        // screen.
        if(viewState.isSignInSuccessful)
            findNavController().popBackStack()
    }
}
