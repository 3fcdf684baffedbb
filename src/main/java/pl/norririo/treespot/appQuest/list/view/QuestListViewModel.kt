/*
 * Holds the quest list screen's state, built from quests loaded from the repository with a SQL
 * query for either all quests or only started quests. Each load posts Loading, then Loaded with
 * the list or Failure, into mutableResultData. The scanMap wiring in init folds each result into
 * the previous state, starting from a default QuestListViewState. Each load runs on the IO
 * dispatcher and runs again when the repository's quest-change stream emits.
 */
package pl.norririo.treespot.appQuest.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewResult
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestListViewModel(
  private val questRepository: QuestRepository
) : BaseCoroutineViewModel() {

  private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

  /**
   * A MediatorLiveData, so scanMap can attach mutableResultData as a source; the public field
   * exposes it read-only.
   */
  private val mutableViewStateLiveData = MediatorLiveData<QuestListViewState>()
  val viewStateLiveData: LiveData<QuestListViewState> = mutableViewStateLiveData
  /**
   * Written only by loadData, through postValue, because loadData runs off the main thread.
   */
  private val mutableResultData = MutableLiveData<QuestListViewResult>()

  init {
    mutableViewStateLiveData.scanMap(
      QuestListViewState(),
      mutableResultData,
      ::mapResultToViewState
    )
  }

  private fun mapResultToViewState(
    lastState: QuestListViewState,
    result: QuestListViewResult
  ): QuestListViewState {
    // Each result variant builds the next state from the previous one.
    return result.toViewState(lastState)
  }

  fun loadAll() {
    // The key string keeps this block apart from the started-quests block in loadStarted.
    blockScope.executeOnce("loadAllQuests") {

      val sql = QuestSqlBuilder().withAll().buildSql()
      // Loads immediately; the observer below covers later changes using the same query.
      launch(DispatcherProvider.IO) { loadData(sql) }
      questRepository.observeQuestChanges().observeSkipNull(this) {
        launch(DispatcherProvider.IO) { loadData(sql) }
      }
    }
  }

  fun loadStarted() {
    blockScope.executeOnce("loadStartedQuests") {

      val sql = QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()
      launch(DispatcherProvider.IO) { loadData(sql) }
      // Reload whenever the stored quests change
      questRepository.observeQuestChanges().observeSkipNull(this) {
        launch(DispatcherProvider.IO) { loadData(sql) }
      }
    }
  }

  private suspend fun loadData(sql: RawSql) {
    // postValue delivers only the latest value if several are posted before the main thread runs,
    // so a quick load may never show Loading.
    mutableResultData.postValue(QuestListViewResult.Loading)
    try {
      val list = questRepository.getQuests(sql)
      mutableResultData.postValue(QuestListViewResult.Loaded(list))
    } catch (error: Throwable) {
      mutableResultData.postValue(QuestListViewResult.Failure)
    }
  }
}
