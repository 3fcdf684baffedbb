/*
 * Builds the quest diploma state. start loads the quest together with the stored user name and the
 * played games. saveUserName stores a new name and reports it. Both push QuestDiplomaViewResult
 * values into resultData, and scanMap folds them into the QuestDiplomaViewState exposed to the
 * view. start is wrapped in the logging block's executeOnce under the key "start".
 */
package pl.norririo.treespot.appQuest.diploma.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewResult
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.diploma.FullQuestResult
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

class QuestDiplomaViewModel : BaseCoroutineViewModel(), KoinComponent {

    private val questDetailRepository: QuestDetailRepository by inject()
    private val preferences: QuestUserNamePreferences by inject()
    private val functionBlock = LoggingFunctionBlock()
    private val resultData = MutableLiveData<QuestDiplomaViewResult>()
    private val mutableViewStateLiveData = MediatorLiveData<QuestDiplomaViewState>()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData

    init {
        mutableViewStateLiveData.scanMap(QuestDiplomaViewState(), resultData) { state, result -> result.toViewState(state) }
    }

    fun start(questId: QuestId) = functionBlock.executeOnce("start") {
        // Loading is set synchronously before the coroutine starts, so the view sees it before any
        // result.
        resultData.value = QuestDiplomaViewResult.Loading
        // The user name is read when start runs, not when the load finishes; later changes reach
        // the state through NameLoaded.
        launch { resultData.value = loadQuestResult(questDetailRepository, preferences.userName, questId) }
    }

    fun saveUserName(name: String) {
        // The preference is written first, so any later start reads the new name.
        preferences.userName = name
        resultData.value = QuestDiplomaViewResult.NameLoaded(name)
    }
}

/** The quest's result with every game the user has played; Failure for a quest not stored. */
internal suspend fun loadQuestResult(repository: QuestDetailRepository, userName: String, questId: QuestId): QuestDiplomaViewResult {
    // A quest not found gives Failure and skips the played-games query.
    val quest = repository.findQuestDetail(questId) ?: return QuestDiplomaViewResult.Failure
    // The played games are passed unfiltered, alongside the quest and the name.
    return QuestDiplomaViewResult.QuestResultLoaded(FullQuestResult(quest, userName, repository.getPlayedGames()))
}
