/*
 * Loads one quest's result for the summary screen. It reuses the diploma's `loadQuestResult` with
 * the saved user name and publishes the outcome as a `QuestDiplomaViewState` through LiveData.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.diploma.view.loadQuestResult
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

/** The finished quest's points and time, as its diploma shows them. */
class QuestSummaryViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val preferences: QuestUserNamePreferences,
) : BaseCoroutineViewModel() {

    /**
     * Starts in the loading state and stays there until `load` completes.
     */
    private val mutableViewStateLiveData = MutableLiveData(QuestDiplomaViewState(isLoading = true))
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData

    /**
     * Each call launches a new coroutine that overwrites the state. The result is mapped onto a
     * fresh default state rather than the current value, so nothing from the loading state is
     * carried over.
     */
    fun load(questId: QuestId) = launch {
        mutableViewStateLiveData.value =
            loadQuestResult(questDetailRepository, preferences.userName, questId).toViewState(QuestDiplomaViewState())
    }
}
