/*
 * The steps that move QuestListViewState. Loading raises the loading flag and clears the error.
 * Loaded ends loading, marks success, clears the error and replaces the quests. Failure ends
 * loading and shows the error, while the earlier quests and the success flag stay.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

sealed class QuestListViewResult : ViewResult<QuestListViewState> {

    object Loading : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState) = lastState.copy(showLoading = true, showError = false)
    }

    class Loaded(private val quests: List<Quest>) : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState) =
            lastState.copy(showLoading = false, showSuccess = true, showError = false, quests = quests)
    }

    object Failure : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState) = lastState.copy(showLoading = false, showError = true)
    }
}
