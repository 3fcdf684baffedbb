/*
 * Holds the state of the quest level list screen; by default it shows loading with no levels.
 */
package pl.norririo.treespot.appQuest.level.viewData

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

data class LevelListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val levels: List<QuestLevel> = emptyList()
)
