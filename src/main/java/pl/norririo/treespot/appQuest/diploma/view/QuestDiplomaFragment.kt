/*
 * Shows the diploma for a finished quest. The quest id from the arguments starts the view model,
 * and each non-null view state it emits is written into the layout's text and image views. If the
 * user name is empty, a dialog asks for one and passes it to the view model's saveUserName;
 * cancelling that dialog finishes the hosting activity. The share button draws the diploma card to
 * a bitmap, saves it to the cache under a file provider authority and offers the resulting URI
 * through a system chooser.
 */
package pl.norririo.treespot.appQuest.diploma.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import pl.norririo.framework.core.extensions.saveToCache
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.android_utils_library.uiThread
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.applicationCoreUi.roundedImage.RoundedRectangleImage
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class QuestDiplomaFragment : Fragment(R.layout.fragment_get_diploma) {
    // View model scoped to the quest diploma navigation graph
    private val viewModel: QuestDiplomaViewModel by createViewModelLazy(
        QuestDiplomaViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_diploma).viewModelStore },
        { KoinViewModelFactory }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Without a quest id argument, the view model is started with QuestId(-1) rather than this
        // method failing.
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        // The observer is bound to the view lifecycle and registered before start. Because this
        // runs each time the view state is restored, a recreated view gets a fresh observer and a
        // new start call.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.start(questId)

        requireView().findViewById<MaterialButton>(R.id.share)
            .onClick {
                shareDiploma(FILE_PROVIDER_AUTHORITY_CIESZYN)
            }
    }

    private fun renderViewState(questDiplomaViewState: QuestDiplomaViewState) {
        // A state whose questData is null renders nothing, so the views keep whatever they last
        // showed.
        questDiplomaViewState.questData?.apply {
            renderTitle(questTitle)
            renderUserName(userName)
            renderTopPhoto(questPhoto)
            renderResult(questUserPoints, questTotalPoints)
            renderTotalPoints(totalUserPoints)
            renderTotalTime(totalGameTime)
        }
    }

    private fun renderTopPhoto(photo: Photo?) {
        // A null photo makes no request, and the top image is left untouched.
        val request = photo?.load(requireContext())
        request?.loadInto(
            requireView().findViewById<RoundedRectangleImage>(R.id.top_photo)
        )
    }

    private fun renderTotalTime(totalGameTime: Second) {
        val timeText = requireView().findViewById<TextView>(R.id.total_time)
        timeText.text = totalGameTime
            .toString(Second.textMinuteFormatter)
    }

    private fun renderUserName(userName: String) {
        if (userName.isNotEmpty()) {
            val nameText = requireView().findViewById<TextView>(R.id.diploma_name)
            nameText.text = userName
        } else {
            // The false flag stops empty input from being confirmed. Cancelling the dialog closes
            // the whole activity instead of showing a diploma without a name.
            MaterialDialog.Builder(requireContext())
                .input(
                    "", "", false,
                    object : MaterialDialog.InputCallback {
                        override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                            viewModel.saveUserName(input.toString())
                        }
                    }
                )
                .title(getString(R.string.congratulations))
                .content(getString(R.string.msg_quest_finished_enter_name_get_diploma))
                .titleGravity(GravityEnum.CENTER)
                .cancelListener { activity?.finish() }
                .build().show()
        }
    }

    private fun renderTitle(questName: String) {
        val headerText = requireView().findViewById<TextView>(R.id.diploma_text)
        // The quest name is formatted into the string resource and rendered as HTML, so any markup
        // in the name is interpreted.
        headerText.setHtml(getString(R.string.msg_quest_result, questName))
    }

    private fun renderResult(userScore: Int, totalScore: Int) {
        val scoreText = requireView().findViewById<TextView>(R.id.result_text)
        // Shows quest points over the quest maximum; for example, 7 and 10 display as "7/10".
        scoreText.text = "$userScore/$totalScore"
    }

    private fun renderTotalPoints(totalPoints: Int) {
        val scoreText = requireView().findViewById<TextView>(R.id.total_score)
        scoreText.text = totalPoints.toString()
    }

    private fun shareDiploma(fileProviderAuthority: String) {
        // The card is drawn on the main thread and written to the cache off it. The chooser is
        // started back on the UI thread.
        val diplomaCard = requireView().findViewById<MaterialCardView>(R.id.diploma_card)
        // The bitmap and context are taken here on the main thread, so the background block never
        // touches the fragment's view or context accessors.
        val bitmap = diplomaCard.toBitmap()
        val context = requireContext()
        doAsync {
            val uri = bitmap.saveToCache(context, fileProviderAuthority)
            uiThread {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // The read grant lets the receiving app open the content URI that the file
                    // provider issued.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // A null title leaves the chooser with its platform default heading.
                startActivity(Intent.createChooser(shareIntent, null))
            }
        }
    }

    private companion object {
        /**
         * This is passed to saveToCache as the file provider authority, so it must name a provider
         * that the app declares.
         */
        private const val FILE_PROVIDER_AUTHORITY_CIESZYN =
            "pl.norririo.treespot.cieszyn"
    }
}
