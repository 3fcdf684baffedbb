/*
 * Immutable progress report for a named task; withProgress clamps done into 0..total and marks it
 * finished once done reaches total, so withProgress(0, 0) is already finished.
 */
package pl.norririo.framework.core.taskSystem

data class TaskState(
    val taskName: String,
    val isIndeterminate: Boolean = true,
    val isFinished: Boolean = false,
    val showProgress: Boolean = true,
    val progress: Int = 0,
    val maxProgress: Int = 0
) {

    val percent: Int
        get() = if (isIndeterminate || maxProgress <= 0) 0 else progress * 100 / maxProgress

    fun withProgress(done: Int, total: Int): TaskState {
        val max = total.coerceAtLeast(0)
        val current = done.coerceIn(0, max)
        return copy(isIndeterminate = false, progress = current, maxProgress = max, isFinished = current == max)
    }

    fun finished(): TaskState = copy(isFinished = true, progress = maxProgress)
}
