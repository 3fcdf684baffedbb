package pl.norririo.library.mvvm.architecture.viewModel

/**
 * A [BaseCoroutineViewModel] whose screen calls [start] each time it shows; the work in [doStart]
 * runs only on the first call, so a recreated screen does not repeat it.
 */
abstract class CoroutineViewModel : BaseCoroutineViewModel() {

    private var started = false

    fun start() {
        if (started) return
        started = true
        doStart()
    }

    protected abstract fun doStart()
}
