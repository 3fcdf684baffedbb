/*
 * Declares the quest feature's Koin bindings: SQL repositories over QuestDatabaseManager as
 * singletons, account objects as factories, and the two background tasks as BackgroundTask
 * factories named by their ServiceTask key. Each task factory takes its ServiceTask as a parameter
 * and resolves the rest from the container. The exception is the multimedia download, whose file
 * provider and loader the factory builds directly.
 */
package pl.norririo.framework.treespot_quest_framework

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.networking.BaseRetrofitDefinition
import pl.norririo.framework.questUserAccount.account.UserAccount
import pl.norririo.framework.questUserAccount.networking.UserAccountNetworking
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.backgroundTask.DownloadQuestMultimediaTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.SqlQuestDetailRepository
import pl.norririo.framework.treespot_quest_framework.repository.SqlQuestLevelRepository
import pl.norririo.framework.treespot_quest_framework.repository.SqlQuestRepository
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

object QuestFrameworkModule {

    /** A new module on every call, so each Koin start gets definitions of its own. */
    operator fun invoke(): Module = module {
        // Bound by its concrete class, which is what the multimedia task factory's get() resolves.
        single { QuestPlayGameRepository(QuestDatabaseManager) }
        // The common repository interfaces each get an SQL implementation sharing the same
        // database manager.
        single<QuestRepository> { SqlQuestRepository(QuestDatabaseManager) }
        single<QuestDetailRepository> { SqlQuestDetailRepository(QuestDatabaseManager) }
        single<QuestLevelRepository> { SqlQuestLevelRepository(QuestDatabaseManager) }
        // Factories, so each user asks the server the app currently points at.
        factory { parameters -> UserAccountNetworking(BaseRetrofitDefinition(this, parameters)) }
        factory { UserAccount(androidContext(), get()) }
        // The name lets the task system find this BackgroundTask by ServiceTask key; the
        // ServiceTask is destructured from the parameters, and the four remaining arguments are
        // resolved by type.
        factory<BackgroundTask>(named(SendQuestsTask.SERVICE_TASK.key)) { (serviceTask: ServiceTask) ->
            SendQuestsTask(serviceTask, get(), get(), get(), get())
        }
        // Downloads go to the provider registered for FileType.QUEST and are fetched through a new
        // online loader per task instance.
        factory<BackgroundTask>(named(DownloadQuestMultimediaTask.SERVICE_TASK.key)) { (serviceTask: ServiceTask) ->
            DownloadQuestMultimediaTask(
                serviceTask,
                get(),
                TreespotApplication.fileSettings.getFileProvider(FileType.QUEST),
                FileLoader.OnlineLoader()
            )
        }
    }
}
