/*
 * Background task that uploads each quest id stored in gamePreferences, one at a time, for the
 * signed-in user. sendQuest reads the repositories and account from this task. An exception on one
 * quest is reported with that quest's id, and the loop moves on.
 */
package pl.norririo.framework.questUserAccount.sendGame

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.UserAccountNetworking
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences

/**
 * The label string is resolved once, at initialization; progress is determinate.
 */
val sendingQuestsTask = TaskState(TreespotApplication.getString(R.string.sending_outdoor_games), isIndeterminate = false)

/**
 * The properties are public because sendQuest reads them from the task.
 */
class SendQuestsTask(
    serviceTask: ServiceTask,
    val questDetailRepository: QuestDetailRepository,
    val userAccountNetworking: UserAccountNetworking,
    val userAccount: UserAccount,
    val gamePreferences: SendGamePreferences,
) : BackgroundTask(serviceTask, isTracked = true, passBackgroundState = true, passErrorState = true) {

    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val quests = gamePreferences.getQuests()
        // With no quests, or no signed-in user, nothing is sent and no progress is reported.
        if (quests.isEmpty() || !userAccount.isSignedIn) return
        runBlocking {
            // Cancellation is checked before each quest. Returning from runBlocking also skips the
            // final progress report.
            quests.forEachIndexed { index, questId ->
                if (isCancelled) return@runBlocking
                // Progress counts quests already started: with three quests it goes 0, 1, 2 of 3,
                // then 3 of 3 after the loop.
                receiver(sendingQuestsTask.withProgress(index, quests.size))
                // Cancellation is rethrown. Any other exception, such as a quest with no stored
                // details, is reported with NO_STATUS, and the next quest is still sent.
                try {
                    sendQuest(questId, this@SendQuestsTask, errorReceiver)
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (exception: Exception) {
                    errorReceiver(
                        TaskServiceState.ERROR(RequestFailure(exception), TaskServiceState.ERROR.NO_STATUS)
                            .apply { customAttributes["questIdToSynchronize"] = questId.rawValue }
                    )
                }
            }
            receiver(sendingQuestsTask.withProgress(quests.size, quests.size))
        }
    }

    companion object {
        val SERVICE_TASK = ServiceTask("send_quests")
    }
}
