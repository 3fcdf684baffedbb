/*
 * Builds the quest home state. loadData reads all quests, sums userScore over the played games and
 * counts finished quests. UserLevel.of then turns the levels, points and finished count into the
 * user's level. load runs loadData once, then again on each non-null emission of
 * observeQuestChanges; it is wrapped in executeOnce under a single key.
 */
package pl.norririo.treespot.appQuest.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.user.UserLevel
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

/** The quests and the level that the points of the played games reach; reloaded when a game is saved. */
class QuestHomeViewModel(private val questRepository: QuestRepository) : BaseCoroutineViewModel(), KoinComponent {

    private val levelRepository: QuestLevelRepository by inject()
    private val questDetailRepository: QuestDetailRepository by inject()
    private val blockScope = LanguageFunctionBlock(this)
    private val mutableViewStateLiveData = MutableLiveData<QuestHomeViewState>()
    val viewStateLiveData: LiveData<QuestHomeViewState> = mutableViewStateLiveData

    fun load() = blockScope.executeOnce("loadQuestHome") {
        // The first load runs at once, without waiting for a change emission.
        launch { loadData() }
        questRepository.observeQuestChanges().observeSkipNull(this) { launch { loadData() } }
    }

    private suspend fun loadData() {
        val quests = questRepository.getQuests(QuestSqlBuilder().withAll().buildSql())
        // Played games scoring 10, 25 and 5 give 40 points.
        val points = questDetailRepository.getPlayedGames().sumOf { it.userScore }
        // Only quests whose progress is Finished are counted; started ones are not.
        val finished = quests.count { it.progress is QuestProgress.Finished }
        mutableViewStateLiveData.changeValue(QuestHomeViewState(quests, UserLevel.of(levelRepository.getLevels(), points, finished)))
    }
}

/**
 * The state pairs the quest list with the computed level. It has no loading or error flags, so
 * nothing is emitted until loadData completes.
 */
data class QuestHomeViewState(val quests: List<Quest>, val userLevel: UserLevel)
