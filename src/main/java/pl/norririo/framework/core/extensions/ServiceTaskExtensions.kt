package pl.norririo.framework.core.extensions

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask

private const val SERVICE_TASK_PREFIX = "pl.norririo.framework.core.SERVICE_TASK:"

/**
 * Queues [serviceTask] in this bundle with its [order]: the tasks of one bundle run from the
 * lowest order up. A task holds one entry per bundle, so putting its key again only changes its
 * order. Other extras of the bundle are left alone.
 */
fun Bundle.putServiceTask(serviceTask: ServiceTask, order: Int = 0): Bundle = apply {
    putInt(SERVICE_TASK_PREFIX + serviceTask.key, order)
}

/**
 * Whether a service task with [key] is queued in this bundle.
 */
fun Bundle.taskExists(key: String): Boolean = containsKey(SERVICE_TASK_PREFIX + key)

/**
 * The service tasks queued in this bundle, each once, in the order they should run (tasks with
 * the same order by key).
 */
fun Bundle.getServiceTasks(): List<ServiceTask> =
    keySet()
        .filter { it.startsWith(SERVICE_TASK_PREFIX) }
        .map { ServiceTask(it.removePrefix(SERVICE_TASK_PREFIX)) to getInt(it) }
        .sortedWith(compareBy({ it.second }, { it.first.key }))
        .map { it.first }
