package pl.norririo.framework.core.taskSystem

/** Names one kind of background work. */
data class ServiceTask(val key: String)
