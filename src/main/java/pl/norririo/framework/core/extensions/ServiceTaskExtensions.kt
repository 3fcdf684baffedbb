/*
 * Records service tasks in a Bundle as prefixed keys holding an order number, and reads them back
 * sorted.
 */
package pl.norririo.framework.core.extensions

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask

private const val SERVICE_TASK_PREFIX = "pl.norririo.framework.core.SERVICE_TASK:"

fun Bundle.putServiceTask(serviceTask: ServiceTask, order: Int = 0): Bundle = apply {
    putInt(SERVICE_TASK_PREFIX + serviceTask.key, order)
}

fun Bundle.taskExists(key: String): Boolean = containsKey(SERVICE_TASK_PREFIX + key)

/**
 * Sorted by order, then by key: a→2, b→0, c→0 give b, c, a; putting a task again replaces its
 * order.
 */
fun Bundle.getServiceTasks(): List<ServiceTask> =
    keySet()
        .filter { it.startsWith(SERVICE_TASK_PREFIX) }
        .map { ServiceTask(it.removePrefix(SERVICE_TASK_PREFIX)) to getInt(it) }
        .sortedWith(compareBy({ it.second }, { it.first.key }))
        .map { it.first }
