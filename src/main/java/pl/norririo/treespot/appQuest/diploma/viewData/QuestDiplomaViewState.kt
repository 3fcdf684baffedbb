/*
 * Diploma screen state whose defaults mean idle, no error and nothing loaded.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

data class QuestDiplomaViewState(
        val isLoading: Boolean = false,
        val showError: Boolean = false,
        val questData: QuestData? = null
)
