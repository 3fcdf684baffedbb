/*
 * Koin module holding one shared TaskServiceObserver and one shared BackgroundTaskExecutor. The
 * executor gets a factory that finds each task's work by the task's key.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import android.os.Bundle
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor

object TasksModule {

    /**
     * Lets callers write TasksModule() to get the module.
     */
    operator fun invoke() = tasksModule

    private val tasksModule = module {
        single { TaskServiceObserver() }
        single {
            // Koin is captured here because the factory lambda runs later, outside this
            // definition's scope.
            val koin = getKoin()
            // The factory resolves the BackgroundTask registered under the name serviceTask.key
            // and passes it the task and bundle as parameters. getOrNull gives null when no such
            // definition exists, instead of throwing.
            BackgroundTaskExecutor(get()) { serviceTask: ServiceTask, arguments: Bundle ->
                koin.getOrNull<BackgroundTask>(named(serviceTask.key)) { parametersOf(serviceTask, arguments) }
            }
        }
    }
}
