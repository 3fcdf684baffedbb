/*
 * The steps that move LevelListViewState. Loading raises the loading flag and clears the error.
 * Loaded ends loading, marks success, clears the error and replaces the levels. Failure ends
 * loading and shows the error, while the earlier levels and the success flag stay.
 */
package pl.norririo.treespot.appQuest.level.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

sealed class LevelListViewResult : ViewResult<LevelListViewState> {

    object Loading : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState) = lastState.copy(showLoading = true, showError = false)
    }

    class Loaded(private val levels: List<QuestLevel>) : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState) =
            lastState.copy(showLoading = false, showSuccess = true, showError = false, levels = levels)
    }

    object Failure : LevelListViewResult() {
        override fun toViewState(lastState: LevelListViewState) = lastState.copy(showLoading = false, showError = true)
    }
}
