/*
 * Registers the quest feature's dependencies into a Koin module: the object is itself a function
 * that adds its definitions when invoked with a module. Single entries share one instance
 * app-wide, and viewModel entries create one instance per ViewModel owner. Each get() is resolved
 * when the definition is first built, so a matching definition must exist by then.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.appQuest.home.QuestHomeViewModel
import pl.norririo.treespot.appQuest.level.view.LevelListViewModel
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.appQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.appQuest.ranking.view.RankingViewModel
import pl.norririo.treespot.appQuest.signIn.view.SignInViewModel
import pl.norririo.treespot.appQuest.signUp.view.SignUpViewModel
import pl.norririo.treespot.appQuest.userProfile.view.UserProfileViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.diploma.QuestUserNameSharedPreferences
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences
import pl.norririo.treespot.questCommon.sendGame.SendGameSharedPreferences

object QuestModuleDeclaration : (Module) -> Unit {

    override fun invoke(module: Module) {
        with(module) {
            // Binding to the interface lets consumers request QuestUserNamePreferences and receive
            // this shared instance. androidContext() works only if the Koin application was
            // started with an Android context.
            single { QuestUserNameSharedPreferences(androidContext()) } bind QuestUserNamePreferences::class
            viewModel { QuestDetailViewModel(preferences = get(), appSettings = get()) }
            viewModel { QuestDiplomaViewModel() }
            viewModel { RankingViewModel(get(), get()) }
            viewModel { SignInViewModel(get()) }
            viewModel { SignUpViewModel(get()) }
            viewModel { QuestHomeViewModel(get()) }
            viewModel { QuestListViewModel(get()) }
            viewModel { LevelListViewModel(get()) }
            viewModel { UserProfileViewModel(get()) }
            viewModel { QuestSummaryViewModel(get(), get()) }
            // The Kotlin object itself is registered, so resolving AbstractQuestSettings always
            // yields the same QuestSettings instance.
            single { QuestSettings } bind AbstractQuestSettings::class
            // The explicit type argument makes Koin look up the SynchronizationPreferences
            // definition instead of inferring the type from the constructor parameter.
            single { QuestSerivceTaskProvider(preferences = get<SynchronizationPreferences>()) }
            single { SendGameSharedPreferences(androidContext()) } bind SendGamePreferences::class
            // The "quest" qualifier keeps this provider apart from other OfflineDataProvider
            // definitions, so lookups for this one must pass named("quest").
            single(qualifier = named("quest")) {
                QuestMultimediaDataProvider()
            } bind OfflineDataProvider::class
        }
    }
}
