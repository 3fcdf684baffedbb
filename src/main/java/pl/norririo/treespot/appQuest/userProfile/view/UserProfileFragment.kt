/*
 * Shows the signed-in user's profile as one formatted `R.string.user_profile` text. The text is
 * filled from the `UserProfileViewModel` state, and the user's level is turned into a name or left
 * blank.
 */
package pl.norririo.treespot.appQuest.userProfile.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel

class UserProfileFragment : Fragment(R.layout.fragment_user_profile) {

    private val viewModel: UserProfileViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = view.findViewById<TextView>(R.id.user_profile_text)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { state ->
            if (state.showError) text.setText(R.string.error_occurred)
            val data = state.userProfileData ?: return@observeSkipNull
            // Level and MaxLevel both show the level's name.
            val level = when (val userLevel = data.userLevel) {
                is UserLevel.Level -> userLevel.level.name
                is UserLevel.MaxLevel -> userLevel.level.name
                // NoLevel puts an empty string in the level slot.
                UserLevel.NoLevel -> ""
            }
            // The arguments follow the format string's order: name, level, score, finished games,
            // solved tasks, help used, time, then ranking position. A missing position is shown as
            // 0.
            text.text = getString(
                R.string.user_profile, data.userName, level, data.totalScore, data.finishedGames, data.solvedTasks,
                data.helpUsed, data.totalGameTime.toString(Second.textMinuteFormatter), data.positionInRanking ?: 0
            )
        }
    }
}
