/*
 * Fetches quest levels from the repository and turns each step of the fetch into a view state for
 * the fragment. Results are posted to mutableResultData. Through scanMap, each result is folded
 * into the previous state, starting from a default LevelListViewState, and the outcome feeds
 * viewStateLiveData. Outside callers trigger the work with load and read only viewStateLiveData.
 */
package pl.norririo.treespot.appQuest.level.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewResult
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewState
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class LevelListViewModel(
    private val levelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    private val mutableViewStateLiveData = MediatorLiveData<LevelListViewState>()
    val viewStateLiveData: LiveData<LevelListViewState> = mutableViewStateLiveData
    private val mutableResultData = MutableLiveData<LevelListViewResult>()

    init {
        // Each new result is combined with the last emitted state, so toViewState can keep earlier
        // fields that a result does not set.
        mutableViewStateLiveData.scanMap(LevelListViewState(), mutableResultData, ::mapResultToViewState)
    }

    private fun mapResultToViewState(lastState: LevelListViewState, result: LevelListViewResult): LevelListViewState {
        return result.toViewState(lastState)
    }

    fun load() {
        // The fetch runs inside executeOnce under the loadAllLevels key, and the coroutine is
        // launched in this view model's scope.
        blockScope.executeOnce("loadAllLevels") { launch { loadData() } }
    }

    private suspend fun loadData() {
        // postValue is used because the coroutine may not run on the main thread. Loading is
        // posted before the fetch, so progress shows while getLevels suspends.
        mutableResultData.postValue(LevelListViewResult.Loading)
        try {
            val levels = levelRepository.getLevels()
            mutableResultData.postValue(LevelListViewResult.Loaded(levels))
        } catch (e: Throwable) {
            mutableResultData.postValue(LevelListViewResult.Failure)
        }
    }
}
