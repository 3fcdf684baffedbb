/*
 * Defines two shared router task states, one for preparation and one for completion, each labelled
 * with localized text.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

/**
 * This state shows progress while preparation runs, and routerReadyTask marks the work as
 * finished.
 */
val preparingRouterTask =
    TaskState(TreespotApplication.getString(R.string.preparing_network_of_trials), showProgress = true)
val routerReadyTask =
    TaskState(TreespotApplication.getString(R.string.network_of_trials_is_ready), isFinished = true)
