/*
 * Shows a finished quest's summary. The quest id comes from the fragment arguments and goes to
 * `QuestSummaryViewModel`, and the title, score and time are filled from the state it publishes. A
 * button passes the same arguments on to the diploma screen.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.getQuestId

class QuestSummaryFragment : Fragment(R.layout.fragment_quest_summary) {

    /**
     * Resolved through Koin and tied to this fragment's lifecycle, so it survives configuration
     * changes.
     */
    private val viewModel: QuestSummaryViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer uses `viewLifecycleOwner`, so it stops when the view is destroyed. A state
        // whose `questData` is null leaves the texts as they are.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { state ->
            state.questData?.let {
                view.findViewById<TextView>(R.id.summary_title).text = it.questTitle
                // Points earned over the total, for example 7 of 10 points shows "7/10".
                view.findViewById<TextView>(R.id.summary_result).text = "${it.questUserPoints}/${it.questTotalPoints}"
                view.findViewById<TextView>(R.id.summary_time).text = it.totalGameTime.toString(Second.textMinuteFormatter)
            }
        }
        view.findViewById<View>(R.id.summary_diploma).onClick {
            // The fragment's own argument bundle is forwarded as it is, so the diploma screen gets
            // the same quest id.
            findNavController().navigate(R.id.action_questSummaryFragment_to_feature_quest_diploma, arguments)
        }
        // `requireArguments` throws when the fragment has no arguments, and `!!` throws when they
        // hold no quest id.
        viewModel.load(requireArguments().getQuestId()!!)
    }
}
