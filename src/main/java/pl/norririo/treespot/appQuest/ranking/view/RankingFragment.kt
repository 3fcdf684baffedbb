/*
 * Renders the ranking from `RankingViewModel` as one `TextView` per entry in a `LinearLayout`. All
 * rows are rebuilt from scratch on every state change.
 */
package pl.norririo.treespot.appQuest.ranking.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appQuest.R

/** The user's own row is selected and bold. */
class RankingFragment : Fragment(R.layout.fragment_ranking) {

    private val viewModel: RankingViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = view.findViewById<LinearLayout>(R.id.ranking_rows)
        // `removeAllViews` runs first, so repeated states never pile up duplicate rows.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { state ->
            rows.removeAllViews()
            // An error line goes above any rows. A null ranking is treated as empty.
            if (state.showError) rows.addView(TextView(requireContext()).apply { setText(R.string.error_occurred) })
            state.ranking.orEmpty().forEach {
                rows.addView(TextView(requireContext()).apply {
                    // For example, entry 3 with login player1 and score 120 reads "3. player1
                    // 120".
                    text = "${it.no}. ${it.login}  ${it.score}"
                    isSelected = it.isUser
                    if (it.isUser) setTypeface(typeface, Typeface.BOLD)
                })
            }
        }
    }
}
