/*
 * Names a task by its key; tasks with equal keys are equal.
 */
package pl.norririo.framework.core.taskSystem

data class ServiceTask(val key: String)
