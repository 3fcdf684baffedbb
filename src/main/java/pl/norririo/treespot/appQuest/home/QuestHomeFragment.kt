/*
 * The quest home screen: a quest list with the user's level, navigation buttons and an account
 * button. It wires list clicks to the quest detail and renders each view state into the progress
 * view and the list. It also maps four buttons to navigation actions and asks the view model to
 * load. The account button's label and target both follow the sign-in state. The label is
 * refreshed in onResume and the target is read at click time, so both match after signing in
 * elsewhere.
 */
package pl.norririo.treespot.appQuest.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.appQuest.view.QuestHomeProgressView
import pl.norririo.treespot.appQuest.view.QuestList
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestHomeFragment : Fragment(R.layout.fragment_quest_home) {

    private val viewModel: QuestHomeViewModel by viewModel()
    private val userAccount: UserAccount by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val quests = view.findViewById<QuestList>(R.id.quest_home_list)
        quests.initialize(QuestThumbnailViewHolderManager())
        quests.onRowClickedListener {
            // The tapped quest's id travels as the detail screen's argument.
            findNavController().navigate(R.id.action_questHomeFragment_to_questDetailFragment, Bundle().putQuestId(it.id))
        }
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) {
            // The level and the quests arrive in one state, so they always update together.
            view.findViewById<QuestHomeProgressView>(R.id.quest_home_progress).bind(it.userLevel)
            quests.submitList(it.quests)
        }
        // Each pair is a button id and the navigation action it fires.
        mapOf(
            R.id.quest_home_all to R.id.action_questHomeFragment_to_allQuestListFragment,
            R.id.quest_home_started to R.id.action_questHomeFragment_to_startedQuestListFragment,
            R.id.quest_home_levels to R.id.action_questHomeFragment_to_feature_levels,
            R.id.quest_home_ranking to R.id.action_questHomeFragment_to_rankingFragment,
        ).forEach { (button, action) -> view.findViewById<View>(button).onClick { findNavController().navigate(action) } }
        view.findViewById<View>(R.id.quest_home_account).onClick {
            findNavController().navigate(
                if (userAccount.isSignedIn) R.id.action_questHomeFragment_to_userProfileFragment
                else R.id.action_questHomeFragment_to_feature_sign_in
            )
        }
        // This is called on each view creation; the view model wraps the load in executeOnce.
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        // The label is set on every resume, since the sign-in state can change while another
        // screen is shown.
        requireView().findViewById<Button>(R.id.quest_home_account).setText(if (userAccount.isSignedIn) R.string.profile else R.string.log_in)
    }
}
