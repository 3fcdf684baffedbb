/*
 * Starts as loading, with no success, no error and no quests; QuestListViewResult values move it
 * on from there.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val quests: List<Quest> = emptyList()
)
