/*
 * Turns diploma loading events into a new QuestDiplomaViewState. Each result takes the previous
 * state and returns a changed copy, so any field a result does not touch carries over. Loading and
 * Failure only flip the loading and error flags. QuestResultLoaded builds the QuestData from a
 * FullQuestResult, and NameLoaded replaces the player name inside data that is already built.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.diploma.FullQuestResult
import pl.norririo.treespot.questCommon.quest.QuestProgress

sealed class QuestDiplomaViewResult : ViewResult<QuestDiplomaViewState> {
    object Loading : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                    isLoading = true,
                    showError = false)
        }
    }

    class QuestResultLoaded(private val fullQuestResult: FullQuestResult) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            // Sums only this quest's games. Folding from 0 gives 0 when the quest has no games.
            // For example, maxScore values of 10 and 20 give 30.
            val questTotalPoints = fullQuestResult.quest.games
                    .map { it.maxScore }
                    .fold(0) { a, b -> a + b }
            val questUserPoints = fullQuestResult.quest.games
                    .map { it.userScore }
                    .fold(0) { a, b -> a + b }
            // Unlike the two sums above, this one covers totalQuestGames rather than just this
            // quest's games, so it gives the player's overall score.
            val userTotalPoints = fullQuestResult.totalQuestGames
                    .map { it.userScore }
                    .fold(0) { a, b -> a + b }
            // Only a Finished progress carries a gameTime, so any other progress shows zero
            // seconds.
            val gameTime = (fullQuestResult.quest.progress as? QuestProgress.Finished)?.gameTime ?: Second(0)
            return lastState.copy(
                    isLoading = false,
                    showError = false,
                    questData = QuestData(
                            questTitle = fullQuestResult.quest.name,
                            userName = fullQuestResult.userName,
                            questPhoto = fullQuestResult.quest.getThumbPhoto(ImageSize.MEDIUM),
                            questUserPoints = questUserPoints,
                            questTotalPoints = questTotalPoints,
                            totalUserPoints = userTotalPoints,
                            totalGameTime = gameTime))
        }
    }

    object Failure : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                    isLoading = false,
                    showError = true)
        }
    }

    /**
     * If no QuestData is loaded yet, questData stays null and the name is dropped, so this result
     * only has an effect after QuestResultLoaded.
     */
    class NameLoaded(private val name: String) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState {
            return lastState.copy(
                    questData = lastState.questData?.copy(
                            userName = name))
        }
    }
}
