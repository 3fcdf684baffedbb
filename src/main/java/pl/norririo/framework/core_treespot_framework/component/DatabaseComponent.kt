/*
 * Ties one TreespotDatabase entry to its database manager, giving a component that registers a
 * Koin factory for that database's download task and forwards manager initialization and database
 * creation. The guide and quest components each add their own modules to this shared download
 * module.
 */
package pl.norririo.framework.core_treespot_framework.component

import android.content.Context
import kotlinx.coroutines.withContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_treespot_framework.backgroundTask.DownloadDatabaseTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.QuestFrameworkModule

abstract class DatabaseComponent(
    val database: TreespotDatabase,
    val databaseManager: AbstractDatabaseManager
) : ApplicationComponent {

    protected val downloadTaskModule: Module = module {
        // The factory is named by the database's service task key, so each database's download
        // task resolves separately. The ServiceTask arrives as the first parameter passed when
        // resolving.
        factory<BackgroundTask>(named(database.serviceTask.key)) { (serviceTask: ServiceTask) ->
            DownloadDatabaseTask(serviceTask, databaseManager)
        }
    }

    /**
     * createDatabase runs on the IO dispatcher, so callers may suspend here from the main thread.
     */
    override suspend fun onDatabaseCreation() = withContext(DispatcherProvider.IO) {
        databaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(context: Context, baseUrl: String) {
        databaseManager.initialize(context, baseUrl)
    }
}

object GuideDatabaseComponent : DatabaseComponent(TreespotDatabase.GUIDE, TreespotDatabaseManager) {

    override val modules: List<Module> = listOf(
        downloadTaskModule,
        module { single<AbstractDatabaseManager> { TreespotDatabaseManager } }
    )
}

object QuestDatabaseComponent : DatabaseComponent(TreespotDatabase.QUEST, QuestDatabaseManager) {

    override val modules: List<Module> = listOf(downloadTaskModule, QuestFrameworkModule())
}
