/*
 * Uploads a stored quest's details with the account's session token and, on success, removes the
 * quest from game preferences. A failure or server error leaves the quest stored and reports an
 * ERROR with code 500 whose customAttributes carry the quest id.
 */
package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.treespot.questCommon.quest.QuestId

internal suspend fun sendQuest(
    questId: QuestId,
    task: SendQuestsTask,
    errorReceiver: (TaskServiceState.ERROR) -> Unit,
) {
    // A quest with no stored detail throws here instead of being reported through errorReceiver.
    val questDetail = task.questDetailRepository.findQuestDetail(questId) ?: throw NullPointerException()

    val sendResponse = task.userAccountNetworking.sendQuest(task.userAccount.userSession.token, questDetail)

    val questError = { errorReceiver(
        TaskServiceState.ERROR(RequestFailure(IllegalStateException()), 500)
            .apply {
                customAttributes["questIdToSynchronize"] = questId.rawValue
            }
    ) }

    when (sendResponse) {
        SendQuestResponse.Success -> {
            task.gamePreferences.removeQuest(questId)
        }
        is SendQuestResponse.Failure -> {
            questError()
        }
        is SendQuestResponse.ServerError -> {
            questError()
        }
    }
}
