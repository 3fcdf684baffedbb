package pl.norririo.framework.core.taskSystem

/**
 * What a running background task shows about itself: its name and how far it has got.
 *
 * [isIndeterminate] progress only says the task is busy; a determinate one reports [progress] of
 * [maxProgress] through [withProgress]. [showProgress] says whether a progress bar is shown at all,
 * and a finished state never shows one.
 */
data class TaskState(
    val taskName: String,
    val isIndeterminate: Boolean = true,
    val isFinished: Boolean = false,
    val showProgress: Boolean = true,
    val progress: Int = 0,
    val maxProgress: Int = 0
) {

    val showsProgressBar: Boolean
        get() = showProgress && !isFinished

    /**
     * Whole percent done, 0 while nothing can be measured (indeterminate or no maximum).
     */
    val percent: Int
        get() = if (isIndeterminate || maxProgress <= 0) 0 else progress * 100 / maxProgress

    /**
     * This state having done [done] of [total] steps: determinate from now on, [done] kept within
     * 0..[total], and finished once all steps are done. A [total] of 0 or less means nothing is
     * left to do, so the state is finished.
     */
    fun withProgress(done: Int, total: Int): TaskState {
        val max = total.coerceAtLeast(0)
        val current = done.coerceIn(0, max)
        return copy(isIndeterminate = false, progress = current, maxProgress = max, isFinished = current == max)
    }

    /**
     * This state ended: finished, with a determinate progress at its maximum.
     */
    fun finished(): TaskState = copy(isFinished = true, progress = maxProgress)
}
