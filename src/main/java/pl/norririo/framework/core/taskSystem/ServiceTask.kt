package pl.norririo.framework.core.taskSystem

/**
 * Names one kind of background work. A Bundle carries service tasks by [key] (see
 * putServiceTask), so the same key is queued at most once per bundle.
 */
data class ServiceTask(val key: String)
