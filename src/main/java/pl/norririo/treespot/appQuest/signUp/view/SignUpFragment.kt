/*
 * A sign-up screen that sends the four text fields to SignUpViewModel.signUp when the button is
 * clicked. It redraws itself from each view state the view model emits. Progress, errors and
 * navigation all come from that state alone. The view model is shared across the feature_sign_up
 * navigation graph rather than tied to this fragment.
 */
package pl.norririo.treespot.appQuest.signUp.view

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
import pl.norririo.treespot.appQuest.signUp.viewData.SignUpViewState
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory

class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    /**
     * navGraphViewModels keeps one instance for as long as the feature_sign_up graph is on the
     * back stack.
     */
    private val viewModel: SignUpViewModel by navGraphViewModels(R.id.feature_sign_up) { KoinViewModelFactory }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.title_text)
            ?.text = getString(R.string.registration)

        // Observing with viewLifecycleOwner ties updates to the view's lifecycle instead of the
        // fragment's.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderView(viewState)
        }

        // Field values are read when the button is clicked, so the latest input is sent; no checks
        // happen here before the raw strings reach signUp.
        requireView().findViewById<MaterialButton>(R.id.sign_up).onClick {
            val login = requireView().findViewById<TextInputEditText>(R.id.login).text.toString()
            val password =
                requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
            val confirmPassword =
                requireView().findViewById<TextInputEditText>(R.id.confirm_password).text.toString()
            val emailAddress =
                requireView().findViewById<TextInputEditText>(R.id.email_address).text.toString()
            viewModel.signUp(login, password, confirmPassword, emailAddress)
        }
    }

    private fun renderView(signUpViewState: SignUpViewState) {
        // Every render sets progress visibility again from isLoading.
        if (signUpViewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).showView()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        }

        if (signUpViewState.showError) {
            val textView = requireView().findViewById<TextView>(R.id.errors)
            textView.showView()
            // A newline follows each error, so ["A","B"] becomes "A\nB\n". With showError true and
            // an empty list, the generic error string is shown instead.
            val text = if (signUpViewState.errors.isNotEmpty()) {
                signUpViewState.errors.fold(StringBuilder()) { acc, error ->
                    acc.append(error + "\n")
                }.toString()
            } else getString(R.string.error_occurred)
            textView.text = text
        } else {
            requireView().findViewById<TextView>(R.id.errors).hideView()
        }

        if (signUpViewState.isSignUpSuccessful) {
            // On success the screen closes itself and returns to the previous destination.
            findNavController().popBackStack()
        }
    }
}
