package pl.norririo.treespot.appQuest.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

/** [preferences] is what the app's quest module hands in; the detail itself doesn't read the user's name. */
class QuestDetailViewModel(
    preferences: QuestUserNamePreferences,
    private val appSettings: AbstractQuestSettings,
) : BaseCoroutineViewModel(), KoinComponent {

    private val questDetailRepository: QuestDetailRepository by inject()
    private val mutableDetailLiveData = MutableLiveData<QuestDetail>()
    val detailLiveData: LiveData<QuestDetail> = mutableDetailLiveData

    /** The greeting at the start of a quest not begun yet; null once it is. */
    val startDialog: DialogInfo?
        get() = appSettings.ARRIVED_AT_START.takeIf { detailLiveData.value?.progress == QuestProgress.NotStarted }

    /** Loads again each time, since a game played meanwhile changes the progress. */
    fun load(questId: QuestId) = launch {
        questDetailRepository.findQuestDetail(questId)?.let { mutableDetailLiveData.value = it }
    }
}
